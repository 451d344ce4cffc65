/*
 * Connects ThemeActivityAreaActivity's annotated fields to views found by id and routes clicks on
 * the join and look buttons to its onClick; unbind releases all of it. The one-argument
 * constructor searches the window's decor view, and the two-argument one searches any root it is
 * given. The two button views are kept in fields so unbind can remove their listeners.
 */
package com.fendenix.mu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendenix.mu.R;
import com.fendenix.mu.widget.PagerSlidingTabStrip;

public class ThemeActivityAreaActivity_ViewBinding implements Unbinder {
  private ThemeActivityAreaActivity target;

  private View btnJoinView;
  private View btnLookView;

  @UiThread
  public ThemeActivityAreaActivity_ViewBinding(ThemeActivityAreaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemeActivityAreaActivity_ViewBinding(final ThemeActivityAreaActivity target,
      View source) {
    this.target = target;

    // Each findRequiredViewAsType throws an exception naming the field when the id is missing or
    // the view has another type, so a layout lacking any of these ids stops binding.
    target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.pager_sliding, "field 'mPagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPage'", ViewPager.class);
    target.mIvClubLogo = Utils.findRequiredViewAsType(source, R.id.iv_club_logo, "field 'mIvClubLogo'", ImageView.class);
    target.mTvClubName = Utils.findRequiredViewAsType(source, R.id.tv_club_name, "field 'mTvClubName'", TextView.class);
    target.mTvClubPeopleNum = Utils.findRequiredViewAsType(source, R.id.tv_club_people_num, "field 'mTvClubPeopleNum'", TextView.class);
    target.mTvClubTitle = Utils.findRequiredViewAsType(source, R.id.tv_club_title, "field 'mTvClubTitle'", TextView.class);
    target.mTvClubIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_club_introduce, "field 'mTvClubIntroduce'", TextView.class);
    target.mIvClubThumb = Utils.findRequiredViewAsType(source, R.id.iv_club_thumb, "field 'mIvClubThumb'", ImageView.class);
    View view;
    // The join button is both a field and a click source, so it is looked up once, cast for the
    // field and kept in btnJoinView.
    view = Utils.findRequiredView(source, R.id.btn_join, "field 'mBtnJoinClub' and method 'onClick'");
    target.mBtnJoinClub = Utils.castView(view, R.id.btn_join, "field 'mBtnJoinClub'", Button.class);
    btnJoinView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlTopAll = Utils.findRequiredViewAsType(source, R.id.rl_top_all, "field 'mRlTopAll'", RelativeLayout.class);
    target.mRlTopClub = Utils.findRequiredViewAsType(source, R.id.rl_top_club, "field 'mRlTopClub'", RelativeLayout.class);
    // The look button has no field; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.btn_look, "method 'onClick'");
    btnLookView = view;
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
    ThemeActivityAreaActivity target = this.target;
    // target is cleared first, so a second call to unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPagerSlidingTabStrip = null;
    target.mViewPage = null;
    target.mIvClubLogo = null;
    target.mTvClubName = null;
    target.mTvClubPeopleNum = null;
    target.mTvClubTitle = null;
    target.mTvClubIntroduce = null;
    target.mIvClubThumb = null;
    target.mBtnJoinClub = null;
    target.mRlTopAll = null;
    target.mRlTopClub = null;

    // The listeners are removed so the button views no longer hold the activity through these
    // callbacks.
    btnJoinView.setOnClickListener(null);
    btnJoinView = null;
    btnLookView.setOnClickListener(null);
    btnLookView = null;
  }
}
