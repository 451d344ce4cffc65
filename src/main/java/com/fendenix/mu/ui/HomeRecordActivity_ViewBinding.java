/*
 * Binds the two views that HomeRecordActivity marks with @BindView, and releases them. The
 * constructor looks up the RecyclerView and the SwipeRefreshLayout by id under the given root view
 * and stores them in the activity's fields. unbind clears those fields and nulls target, so a
 * second call throws IllegalStateException.
 */
package com.fendenix.mu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendenix.mu.R;

public class HomeRecordActivity_ViewBinding implements Unbinder {
  private HomeRecordActivity target;

  @UiThread
  public HomeRecordActivity_ViewBinding(HomeRecordActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set; the
    // required lookups fail otherwise.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeRecordActivity_ViewBinding(HomeRecordActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycleView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.my_swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRecordActivity target = this.target;
    // Guards against a repeated unbind; target becomes null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
