/*
 * Binds the AuthSelectPhotoView field of an AuthBaseActivity to its layout view and clears it
 * again on unbind.
 */
package com.fendenix.mu.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendenix.mu.R;
import com.fendenix.mu.widget.AuthSelectPhotoView;

public class AuthBaseActivity_ViewBinding implements Unbinder {
  private AuthBaseActivity target;

  @UiThread
  public AuthBaseActivity_ViewBinding(AuthBaseActivity target) {
    // With no source view given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthBaseActivity_ViewBinding(AuthBaseActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
    // type.
    target.mAuthSelectPhotoView = Utils.findRequiredViewAsType(source, R.id.auth_select_photo_view, "field 'mAuthSelectPhotoView'", AuthSelectPhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthBaseActivity target = this.target;
    // The target is nulled before the field is cleared, so a second unbind call throws instead of
    // touching a stale activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAuthSelectPhotoView = null;
  }
}
