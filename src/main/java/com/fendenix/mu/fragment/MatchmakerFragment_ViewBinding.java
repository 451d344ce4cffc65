/*
 * Fills the three view fields of MatchmakerFragment from an inflated layout and clears them again.
 * The constructor looks up each view by id through ButterKnife's required lookup, which fails when
 * a view is missing or has another type. unbind nulls the same three fields.
 */
package com.fendenix.mu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendenix.mu.R;
import com.fendenix.mu.ui.customViews.ActivityTitle;

public class MatchmakerFragment_ViewBinding implements Unbinder {
  private MatchmakerFragment target;

  @UiThread
  public MatchmakerFragment_ViewBinding(MatchmakerFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycleView, "field 'mRecyclerView'", RecyclerView.class);
    target.mActivityTitle = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'mActivityTitle'", ActivityTitle.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.my_swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchmakerFragment target = this.target;
    // The first unbind sets target to null, so a second call ends up here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mActivityTitle = null;
    target.mSwipeRefreshLayout = null;
  }
}
