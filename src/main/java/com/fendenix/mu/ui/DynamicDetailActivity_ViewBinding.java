/*
 * Binds DynamicDetailActivity's reply list, reply input and send button, and routes send-button
 * clicks to the activity's onClick. The button view is kept in a field so that unbind can detach
 * its listener. unbind clears everything and throws if it is run twice.
 */
package com.fendenix.mu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendenix.mu.R;

public class DynamicDetailActivity_ViewBinding implements Unbinder {
  private DynamicDetailActivity target;

  private View btnReplyAddView;

  @UiThread
  public DynamicDetailActivity_ViewBinding(DynamicDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicDetailActivity_ViewBinding(final DynamicDetailActivity target, View source) {
    this.target = target;

    target.mRvReplyList = Utils.findRequiredViewAsType(source, R.id.my_recycleView, "field 'mRvReplyList'", RecyclerView.class);
    target.mEtBody = Utils.findRequiredViewAsType(source, R.id.et_reply_body, "field 'mEtBody'", EditText.class);
    // Throws an exception naming the field and the method if the layout has no btn_reply_add view.
    View view = Utils.findRequiredView(source, R.id.btn_reply_add, "field 'mBtnAdd' and method 'onClick'");
    target.mBtnAdd = Utils.castView(view, R.id.btn_reply_add, "field 'mBtnAdd'", Button.class);
    btnReplyAddView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handed back
    // through the main thread, which holds back rapid repeat sends.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvReplyList = null;
    target.mEtBody = null;
    target.mBtnAdd = null;

    // Removing the listener stops the detached button from still calling into the activity.
    btnReplyAddView.setOnClickListener(null);
    btnReplyAddView = null;
  }
}
