/*
 * Binds and releases the two views that HotOccupationUserListActivity marks with @BindView. The
 * constructor looks up the RecyclerView and the SwipeRefreshLayout by id under the given root and
 * assigns them to the activity's fields. unbind sets those fields to null and clears target, so
 * calling it a second time throws IllegalStateException.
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

public class HotOccupationUserListActivity_ViewBinding implements Unbinder {
  private HotOccupationUserListActivity target;

  @UiThread
  public HotOccupationUserListActivity_ViewBinding(HotOccupationUserListActivity target) {
    // The root is the window's decor view, so this needs the activity's layout to be set already,
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotOccupationUserListActivity_ViewBinding(HotOccupationUserListActivity target,
      View source) {
    this.target = target;

    target.mRvContentList = Utils.findRequiredViewAsType(source, R.id.rv_content_list, "field 'mRvContentList'", RecyclerView.class);
    target.mSwRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh, "field 'mSwRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotOccupationUserListActivity target = this.target;
    // Guards against a repeated unbind, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContentList = null;
    target.mSwRefresh = null;
  }
}
