/*
 * Routes clicks on tv_auth to RegAuthActivity.onClick through a DebouncingOnClickListener. It
 * keeps the view so unbind can detach that listener and drop both references.
 */
package com.fendenix.mu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendenix.mu.R;

public class RegAuthActivity_ViewBinding implements Unbinder {
  private RegAuthActivity target;

  /**
   * Kept only so unbind can remove the listener it set.
   */
  private View tvAuthView;

  @UiThread
  public RegAuthActivity_ViewBinding(RegAuthActivity target) {
    // Without an explicit source view, lookups run against the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegAuthActivity_ViewBinding(final RegAuthActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_auth, "method 'onClick'");
    tvAuthView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a double tap does not open two
    // pay dialogs.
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
    // Unbinding is allowed once; a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listener stops later taps from reaching an activity whose binding is gone.
    tvAuthView.setOnClickListener(null);
    tvAuthView = null;
  }
}
