/*
 * Binds the single et_input field of FullChangeInfoActivity to its layout view and clears it on
 * unbind. There is no parent binding to call.
 */
package com.fendenix.mu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendenix.mu.R;

public class FullChangeInfoActivity_ViewBinding implements Unbinder {
  private FullChangeInfoActivity target;

  @UiThread
  public FullChangeInfoActivity_ViewBinding(FullChangeInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullChangeInfoActivity_ViewBinding(FullChangeInfoActivity target, View source) {
    this.target = target;

    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullChangeInfoActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtInput = null;
  }
}
