/*
 * Wires EducationAuthActivity's school input, degree label and degree row to views found in the
 * layout. The parent binding runs first and binds the inherited fields. unbind clears this class's
 * fields and listener first, then calls the parent's unbind.
 */
package com.fendenix.mu.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendenix.mu.R;
import com.fendenix.mu.base.AuthBaseActivity_ViewBinding;

public class EducationAuthActivity_ViewBinding extends AuthBaseActivity_ViewBinding {
  private EducationAuthActivity target;

  /**
   * Keeps the degree row so unbind can remove the click listener set on it.
   */
  private View view2131689632;

  @UiThread
  public EducationAuthActivity_ViewBinding(EducationAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EducationAuthActivity_ViewBinding(EducationAuthActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEtInputSchool = Utils.findRequiredViewAsType(source, R.id.et_input_school, "field 'mEtInputSchool'", EditText.class);
    target.mTvEducation = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'mTvEducation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_select_education, "method 'onClick'");
    view2131689632 = view;
    // The debouncing listener forwards a click to the activity's onClick and drops quick repeated
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EducationAuthActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtInputSchool = null;
    target.mTvEducation = null;

    view2131689632.setOnClickListener(null);
    view2131689632 = null;

    super.unbind();
  }
}
