/*
 * Sets BeckoningListFragment's mRecyclerView from the layout view my_recycleView when
 * ButterKnife.bind runs, and clears it on unbind. findRequiredViewAsType throws if that view is
 * missing or is not a RecyclerView.
 */
package com.fendenix.mu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendenix.mu.R;

public class BeckoningListFragment_ViewBinding implements Unbinder {
  private BeckoningListFragment target;

  @UiThread
  public BeckoningListFragment_ViewBinding(BeckoningListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycleView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeckoningListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind hits the check above and throws.
    this.target = null;

    target.mRecyclerView = null;
  }
}
