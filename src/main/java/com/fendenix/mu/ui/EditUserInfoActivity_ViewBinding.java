/*
 * Binds EditUserInfoActivity's tab strip and pager and sends clicks on iv_back to its onClick,
 * which finishes the activity. unbind clears the fields and the listener. The one-argument
 * constructor looks up the views under the activity's window decor view.
 */
package com.fendenix.mu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendenix.mu.R;
import com.fendenix.mu.widget.PagerSlidingTabStrip;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
  private EditUserInfoActivity target;

  /**
   * Holds the iv_back view so that unbind can remove its listener.
   */
  private View view2131689629;

  @UiThread
  public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserInfoActivity_ViewBinding(final EditUserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.my_tabStrip, "field 'mPagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.my_viewPage, "field 'mViewPager'", ViewPager.class);
    // findRequiredView throws if iv_back is absent and names onClick as the method that needed it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131689629 = view;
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
    EditUserInfoActivity target = this.target;
    // A second unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPagerSlidingTabStrip = null;
    target.mViewPager = null;

    view2131689629.setOnClickListener(null);
    view2131689629 = null;
  }
}
