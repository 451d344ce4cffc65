/*
 * Connects ClubPageActivity's annotated view fields to the views in its layout and later clears
 * them. The one-argument constructor uses the window's decor view as the search root. The second
 * constructor looks up each id and assigns the cast view to the matching field. unbind reverses
 * this and may run only once.
 */
package com.fendenix.mu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendenix.mu.R;
import com.fendenix.mu.widget.PagerSlidingTabStrip;

public class ClubPageActivity_ViewBinding implements Unbinder {
  private ClubPageActivity target;

  @UiThread
  public ClubPageActivity_ViewBinding(ClubPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClubPageActivity_ViewBinding(ClubPageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent from source
    // or the view has another type, so the layout ids and types must match these.
    target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.pager_sliding, "field 'mPagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPage'", ViewPager.class);
    target.mTvClubUserNum = Utils.findRequiredViewAsType(source, R.id.tv_club_user_num, "field 'mTvClubUserNum'", TextView.class);
    target.mTvClubHuman = Utils.findRequiredViewAsType(source, R.id.tv_club_renqi, "field 'mTvClubHuman'", TextView.class);
    target.mTvClubActivityNum = Utils.findRequiredViewAsType(source, R.id.tv_club_activity_num, "field 'mTvClubActivityNum'", TextView.class);
    target.mTvClubPostNum = Utils.findRequiredViewAsType(source, R.id.tv_club_post_num, "field 'mTvClubPostNum'", TextView.class);
    target.mIvClubLogo = Utils.findRequiredViewAsType(source, R.id.iv_club_logo, "field 'mIvClubLogo'", ImageView.class);
    target.mTvCluName = Utils.findRequiredViewAsType(source, R.id.tv_club_name, "field 'mTvCluName'", TextView.class);
    target.mIvClubThumb = Utils.findRequiredViewAsType(source, R.id.iv_club_thumb, "field 'mIvClubThumb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClubPageActivity target = this.target;
    // A second unbind call finds target already cleared and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views.
    target.mPagerSlidingTabStrip = null;
    target.mViewPage = null;
    target.mTvClubUserNum = null;
    target.mTvClubHuman = null;
    target.mTvClubActivityNum = null;
    target.mTvClubPostNum = null;
    target.mIvClubLogo = null;
    target.mTvCluName = null;
    target.mIvClubThumb = null;
  }
}
