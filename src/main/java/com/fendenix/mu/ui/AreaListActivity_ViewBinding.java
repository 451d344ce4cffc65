/*
 * Binds and releases the RecyclerView field of AreaListActivity. Lookups start from the given
 * view, or from the window's decor view when only the activity is passed. unbind clears both the
 * field and the target, so a second call throws IllegalStateException.
 */
package com.fendenix.mu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendenix.mu.R;

public class AreaListActivity_ViewBinding implements Unbinder {
  private AreaListActivity target;

  @UiThread
  public AreaListActivity_ViewBinding(AreaListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AreaListActivity_ViewBinding(AreaListActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the layout has no my_recycleView view or that
    // view has the wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycleView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
