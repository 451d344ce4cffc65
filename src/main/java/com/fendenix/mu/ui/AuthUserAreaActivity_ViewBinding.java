/*
 * Binds the activity's RecyclerView and SwipeRefreshLayout fields to their views by id, and clears
 * them again on unbind.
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

public class AuthUserAreaActivity_ViewBinding implements Unbinder{
    private AuthUserAreaActivity target;

    @UiThread
    public AuthUserAreaActivity_ViewBinding(AuthUserAreaActivity target) {
        // Without an explicit root, the lookup runs against the window's decor view, so the
        // content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthUserAreaActivity_ViewBinding(AuthUserAreaActivity target, View source) {
        this.target = target;
        // A missing id, or a view of another type, throws with the quoted field name in the
        // message.
        target.mRvContentList = Utils.findRequiredViewAsType(source, R.id.rv_content_list, "field 'mRvContentList'", RecyclerView.class);
        target.mSwRefresh = Utils.findRequiredViewAsType(source, R.id.sw_refresh, "field 'mSwRefresh'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AuthUserAreaActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvContentList = null;
        target.mSwRefresh = null;
    }
}
