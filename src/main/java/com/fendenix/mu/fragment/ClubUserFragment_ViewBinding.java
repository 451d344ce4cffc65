/*
 * Binding for ClubUserFragment's single view field: the constructor finds rv_content_list in the
 * inflated layout and stores it in mRvContentList, and unbind sets the field back to null.
 */
package com.fendenix.mu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendenix.mu.R;

public class ClubUserFragment_ViewBinding implements Unbinder{

    private ClubUserFragment target;

    @UiThread
    public ClubUserFragment_ViewBinding(ClubUserFragment target, View source) {
        this.target = target;

        target.mRvContentList = Utils.findRequiredViewAsType(source, R.id.rv_content_list,
                "field 'mRvContentList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClubUserFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvContentList = null;

    }
}
