/*
 * Shows one club's page. initView reads the club id from the launching intent and builds a
 * three-tab pager whose fragments receive that id in their argument bundles. requestData then
 * fetches the club's detail record and fills the header: counters, name, action-bar title, logo
 * and cover image. initData starts that single fetch. The fetch depends on the id stored by
 * initView, so it relies on initView having run first.
 */
package com.fendenix.mu.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.ViewPageFragmentAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.RequestGetClubDetailInfoCallback;
import com.fendenix.mu.fragment.ClubActivityFragment;
import com.fendenix.mu.fragment.ClubUserFragment;
import com.fendenix.mu.utils.TDevice;
import com.fendenix.mu.utils.Utils;
import com.fendenix.mu.widget.PagerSlidingTabStrip;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class ClubPageActivity extends BaseActivity {

    @BindView(R.id.pager_sliding)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @BindView(R.id.view_pager)
    ViewPager mViewPage;

    @BindView(R.id.tv_club_user_num)
    TextView mTvClubUserNum;
    @BindView(R.id.tv_club_renqi)
    TextView mTvClubHuman;
    @BindView(R.id.tv_club_activity_num)
    TextView mTvClubActivityNum;
    @BindView(R.id.tv_club_post_num)
    TextView mTvClubPostNum;
    @BindView(R.id.iv_club_thumb)
    ImageView mIvClubThumb;
    @BindView(R.id.iv_club_logo)
    ImageView mIvClubLogo;
    @BindView(R.id.tv_club_name)
    TextView mTvCluName;

    private ViewPageFragmentAdapter viewPageFragmentAdapter;
    /**
     * Intent extra key for the club id, also reused as the argument key given to the activity tab
     * and the member tab.
     */
    public static final String CLUB_ID = "CLUB_ID";
    /**
     * Null when the launching intent has no CLUB_ID extra, because getStringExtra returns null for
     * a missing key; the same value then goes to the tabs and to the request.
     */
    private String clubId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_club_page;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {

        clubId = getIntent().getStringExtra(CLUB_ID);

        viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mViewPage);
        // 动态
        Bundle bundle = new Bundle();
        // This one bundle object is shared by the activity tab and the member tab below.
        bundle.putString(CLUB_ID, clubId);
        // The posts tab gets its own bundle: the club id under the key to_uid plus an action type
        // of 1, not the CLUB_ID key.
        Bundle dynamicBundle = new Bundle();
        dynamicBundle.putString("to_uid", clubId);
        dynamicBundle.putInt(DynamicFragment.ACTION_TYPE, 1);
        // Tab order sets pager positions: posts at 0, activities at 1, members at 2.
        viewPageFragmentAdapter.addTab("成员动态", "dt", DynamicFragment.class, dynamicBundle);
        viewPageFragmentAdapter.addTab("活动", "hd", ClubActivityFragment.class, bundle);
        viewPageFragmentAdapter.addTab("俱乐部成员", "cy", ClubUserFragment.class, bundle);

        // 设置viewPage
        mViewPage.setAdapter(viewPageFragmentAdapter);

        // 设置tab
        mPagerSlidingTabStrip.setUnderlineColor(getResources().getColor(R.color.white));
        mPagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.white));
        mPagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.colorGray5));
        mPagerSlidingTabStrip.setSelectedTextColor(getResources().getColor(R.color.global));
        mPagerSlidingTabStrip.setIndicatorHeight(2);
        mPagerSlidingTabStrip.setZoomMax(0);
        // 13 dp converted to pixels and cast to int, which drops any fraction.
        mPagerSlidingTabStrip.setTextSize((int) TDevice.dpToPixel(13));
        mPagerSlidingTabStrip.setIndicatorColorResource(R.color.global);
        // Hooked up last, once the pager already holds its adapter with all three tabs.
        mPagerSlidingTabStrip.setViewPager(mViewPage);
    }

    @Override
    public void initData() {
        requestData(false);
    }

    @Override
    public void requestData(boolean isCache) {

        Api.requestGetClubDetailInfo(clubId, AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                // A null result skips the whole block, and the header views keep whatever they
                // showed before.
                String data = Utils.checkoutApiReturn(s);

                if (data != null) {
                    RequestGetClubDetailInfoCallback requestGetClubDetailInfoCallback = JSON.parseObject(data, RequestGetClubDetailInfoCallback.class);
                    setActionBarTitle(requestGetClubDetailInfoCallback.getClub_name());
                    // Counts are joined into fixed labels; for example, an activity count of 12
                    // gives 俱乐部活动 12 场.
                    mTvClubActivityNum.setText("俱乐部活动 " + requestGetClubDetailInfoCallback.getClub_activity_count() + " 场");
                    mTvClubUserNum.setText("会员数 " + requestGetClubDetailInfoCallback.getClub_count() + " 人");
                    mTvClubHuman.setText("俱乐部人气 " + requestGetClubDetailInfoCallback.getClub_human_count());
                    mTvClubPostNum.setText("俱乐部帖子 " + requestGetClubDetailInfoCallback.getClub_post_count());
                    mTvCluName.setText(requestGetClubDetailInfoCallback.getClub_name());
                    // Both images pass through Utils.getHttpUrl, and each falls back to its own
                    // bundled default drawable.
                    Utils.loadImageForView(ClubPageActivity.this, mIvClubLogo, Utils.getHttpUrl(requestGetClubDetailInfoCallback.getClub_logo()), R.drawable.ic_club_default_logo);
                    Utils.loadImageForView(ClubPageActivity.this, mIvClubThumb, Utils.getHttpUrl(requestGetClubDetailInfoCallback.getClub_thumb()), R.drawable.bg_club_default_img);
                }

            }
        });

    }
}
