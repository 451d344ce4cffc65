/*
 * Connects AreaUserListActivity's five text and pager fields and its two click targets to views in
 * the layout, and undoes this in unbind. The chat and close views both forward clicks to the
 * activity's onClick. The two view fields keep those views so that unbind can detach their
 * listeners. When only the activity is given, lookups start from its decor view.
 */
package com.fendenix.mu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendenix.mu.R;

public class AreaUserListActivity_ViewBinding implements Unbinder {
  private AreaUserListActivity target;

  /**
   * The chat view, kept so unbind can clear its listener.
   */
  private View view2131689597;

  /**
   * The close view, kept for the same reason.
   */
  private View view2131689591;

  @UiThread
  public AreaUserListActivity_ViewBinding(AreaUserListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AreaUserListActivity_ViewBinding(final AreaUserListActivity target, View source) {
    this.target = target;

    View view;
    target.mTvNameAge = Utils.findRequiredViewAsType(source, R.id.tv_name_age, "field 'mTvNameAge'", TextView.class);
    target.mTvMarryTime = Utils.findRequiredViewAsType(source, R.id.tv_marry_time, "field 'mTvMarryTime'", TextView.class);
    target.mTvDetailInfo = Utils.findRequiredViewAsType(source, R.id.tv_detail_info, "field 'mTvDetailInfo'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.my_viewPage, "field 'mViewPager'", ViewPager.class);
    target.mTvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'mTvIntroduce'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_chat, "method 'onClick'");
    view2131689597 = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before the main thread
    // re-enables it, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view2131689591 = view;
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
    AreaUserListActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNameAge = null;
    target.mTvMarryTime = null;
    target.mTvDetailInfo = null;
    target.mViewPager = null;
    target.mTvIntroduce = null;

    // Removing the listeners also drops their references to the activity, along with the cleared
    // fields.
    view2131689597.setOnClickListener(null);
    view2131689597 = null;
    view2131689591.setOnClickListener(null);
    view2131689591 = null;
  }
}
