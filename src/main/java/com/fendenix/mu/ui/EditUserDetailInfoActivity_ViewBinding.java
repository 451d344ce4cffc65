/*
 * Binds EditUserDetailInfoActivity's input and length views and routes clicks on rl_input_body to
 * its onClick; unbind undoes both. The one-argument constructor uses the activity's window decor
 * view as the root for the lookups.
 */
package com.fendenix.mu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendenix.mu.R;

public class EditUserDetailInfoActivity_ViewBinding implements Unbinder {
  private EditUserDetailInfoActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View view2131689587;

  @UiThread
  public EditUserDetailInfoActivity_ViewBinding(EditUserDetailInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserDetailInfoActivity_ViewBinding(final EditUserDetailInfoActivity target,
      View source) {
    this.target = target;

    View view;
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
    target.mTvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'mTvLength'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_input_body, "method 'onClick'");
    view2131689587 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, then passes the
    // clicked view to onClick.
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
    EditUserDetailInfoActivity target = this.target;
    // A second unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtInput = null;
    target.mTvLength = null;

    view2131689587.setOnClickListener(null);
    view2131689587 = null;
  }
}
