/*
 * Binds the activity's mTabHost field to the FragmentTabHost with id my_fragmentTabHost and sets
 * it back to null on unbind. The one-argument constructor searches from the window's decor view.
 */
package com.fendenix.mu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendenix.mu.R;

public class BeckoningListActivity_ViewBinding implements Unbinder {
  private BeckoningListActivity target;

  @UiThread
  public BeckoningListActivity_ViewBinding(BeckoningListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeckoningListActivity_ViewBinding(BeckoningListActivity target, View source) {
    this.target = target;

    target.mTabHost = Utils.findRequiredViewAsType(source, R.id.my_fragmentTabHost, "field 'mTabHost'", FragmentTabHost.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeckoningListActivity target = this.target;
    // The binding can be cleared only once. A second unbind finds target already null and throws
    // instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabHost = null;
  }
}
