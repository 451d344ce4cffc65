/*
 * Butter Knife binding that looks up the recycler and swipe layout by id, writes them into the
 * activity's fields, and nulls them on unbind. There is no base binding to chain to.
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

public class MatchmakerUsersListActivity_ViewBinding implements Unbinder {
  private MatchmakerUsersListActivity target;

  @UiThread
  public MatchmakerUsersListActivity_ViewBinding(MatchmakerUsersListActivity target) {
    // With no explicit root, the window's decor view is searched, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchmakerUsersListActivity_ViewBinding(MatchmakerUsersListActivity target, View source) {
    this.target = target;

    // If either id is missing or has the wrong view type, the lookup throws.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycleView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.my_swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchmakerUsersListActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
