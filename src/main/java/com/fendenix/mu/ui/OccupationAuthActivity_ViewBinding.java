/*
 * Butter Knife binding that runs the AuthBaseActivity binding, then looks up the three text fields
 * by id and writes them into the activity; unbind nulls them before releasing the base bindings.
 */
package com.fendenix.mu.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.fendenix.mu.R;
import com.fendenix.mu.base.AuthBaseActivity_ViewBinding;

public class OccupationAuthActivity_ViewBinding extends AuthBaseActivity_ViewBinding {
  private OccupationAuthActivity target;

  @UiThread
  public OccupationAuthActivity_ViewBinding(OccupationAuthActivity target) {
    // With no explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OccupationAuthActivity_ViewBinding(OccupationAuthActivity target, View source) {
    super(target, source);
    this.target = target;

    // A missing id or the wrong view type makes this throw while the screen is being set up.
    target.mEtCompany = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'mEtCompany'", EditText.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
    target.mEtPosition = Utils.findRequiredViewAsType(source, R.id.et_position, "field 'mEtPosition'", EditText.class);
  }

  @Override
  public void unbind() {
    OccupationAuthActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtCompany = null;
    target.mEtAddress = null;
    target.mEtPosition = null;

    // The base bindings are released after this class's fields.
    super.unbind();
  }
}
