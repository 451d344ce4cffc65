/*
 * Provides Butter Knife binding for IdAuthActivity. The parent binding first binds the shared
 * views, then the name and number fields are looked up by id and assigned. unbind clears these
 * fields before delegating to the parent.
 */
package com.fendenix.mu.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.fendenix.mu.R;
import com.fendenix.mu.base.AuthBaseActivity_ViewBinding;

public class IdAuthActivity_ViewBinding extends AuthBaseActivity_ViewBinding {
  private IdAuthActivity target;

  @UiThread
  public IdAuthActivity_ViewBinding(IdAuthActivity target) {
    // The one-argument form uses the window's decor view as the root for lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdAuthActivity_ViewBinding(IdAuthActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'mEtNumber'", EditText.class);
  }

  @Override
  public void unbind() {
    IdAuthActivity target = this.target;
    // A second unbind call throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
    target.mEtNumber = null;

    // The parent unbind runs last, after this class's fields are nulled.
    super.unbind();
  }
}
