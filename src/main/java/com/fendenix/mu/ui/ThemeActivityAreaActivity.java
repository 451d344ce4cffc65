/*
 * Shows club activities in a tab pager. The first tab lists activities from all clubs and each
 * later tab belongs to one club. A header switches between a general panel and the selected club's
 * name, logo, member count and join button. initData fetches the club list, refreshTab appends one
 * tab per club, and selecting a tab stores its id in clubId and loads that club's info. The join
 * button reads clubId and userJoinClubStatus, which both the club-info reply and the join reply
 * overwrite, and each join or quit ends by reloading the club info.
 */
package com.fendenix.mu.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.ViewPageFragmentAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.ClubBean;
import com.fendenix.mu.bean.ClubInfoActivityCallback;
import com.fendenix.mu.fragment.ClubActivityFragment;
import com.fendenix.mu.utils.StringUtils;
import com.fendenix.mu.utils.TDevice;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.fendenix.mu.widget.PagerSlidingTabStrip;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ThemeActivityAreaActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPager mViewPage;
    @BindView(R.id.pager_sliding)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @BindView(R.id.iv_club_logo)
    ImageView mIvClubLogo;
    @BindView(R.id.tv_club_name)
    TextView mTvClubName;
    @BindView(R.id.tv_club_people_num)
    TextView mTvClubPeopleNum;
    @BindView(R.id.tv_club_title)
    TextView mTvClubTitle;
    @BindView(R.id.tv_club_introduce)
    TextView mTvClubIntroduce;
    @BindView(R.id.iv_club_thumb)
    ImageView mIvClubThumb;
    @BindView(R.id.btn_join)
    Button mBtnJoinClub;
    @BindView(R.id.rl_top_all)
    RelativeLayout mRlTopAll;
    @BindView(R.id.rl_top_club)
    RelativeLayout mRlTopClub;

    private ViewPageFragmentAdapter viewPageFragmentAdapter;

    /**
     * Id of the club whose header is shown: null until a tab is selected, "0" on the all tab,
     * otherwise the selected club's id. The join button, the look button and the stale-reply check
     * all read it.
     */
    private String clubId;

    /**
     * Clubs in tab order after the fixed all tab, so tab position p shows clubList.get(p - 1).
     */
    private List<ClubBean> clubList = new ArrayList<>();

    /**
     * Set from the server's is_join; a value of 1 picks the quit path in clickJoinClub, and any
     * other value goes through the VIP check.
     */
    private int userJoinClubStatus = 0;//用户是否在当前俱乐部

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_area;
    }

    @Override
    @OnClick({R.id.btn_look, R.id.btn_join})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_look:
                UIHelp.showClubPageActivity(this, clubId);
                break;
            case R.id.btn_join:
                clickJoinClub();
                break;
            default:
                break;
        }
    }

    /**
     * With no selected club, meaning clubId is null, the click does nothing.
     */
    private void clickJoinClub() {
        if (clubId != null) {
            // Members skip the VIP check and go straight to the quit confirmation.
            if (userJoinClubStatus == 1) {
                doJoinClub();
            } else {
                // Non-members are first checked for VIP status; both callbacks close the wait
                // dialog before doing anything else.
                showWaitDialog("正在加载...", false);
                //检测俱乐部权限判断是否是VIP
                Api.requestCheckVip(AppContext.getInstance().getUid(),
                        new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                hideWaitDialog();
                                String str = Utils.checkoutApiReturn(s);
                                // A null from Utils.checkoutApiReturn ends the handling with no
                                // message.
                                if (str != null) {
                                    JSONObject jsonObject = JSON.parseObject(str);
                                    // An is_vip of 1 opens the join confirmation; any other value
                                    // shows a dialog whose positive button opens the VIP purchase
                                    // screen.
                                    if (jsonObject.getInteger("is_vip") == 1) {
                                        doJoinClub();
                                    } else {
                                        new MaterialDialog.Builder(ThemeActivityAreaActivity.this)
                                                .content("只有加V会员才能享受此功能")
                                                .positiveText("即刻开通")
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        UIHelp.showBuyVipActivity(ThemeActivityAreaActivity.this);
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                hideWaitDialog();
                            }
                        }
                );
            }
        }
    }

    /**
     * Asks the user to confirm joining or quitting, chosen by userJoinClubStatus, then sends the
     * same join request either way with clubId, uid and token. The is_join in the reply tells
     * which state resulted.
     */
    private void doJoinClub() {
        String str = userJoinClubStatus == 1 ? "是否退出俱乐部？" : "是否加入该俱乐部？";

        new MaterialDialog.Builder(ThemeActivityAreaActivity.this)
                .content(str)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showWaitDialog("正在加载中...", false);
                        Api.requestJoinClub(clubId, AppContext.getInstance().getUid(), AppContext.getInstance().getToken(),
                                new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        hideWaitDialog();
                                        String str = Utils.checkoutApiReturn(s);
                                        if (str != null) {
                                            JSONObject obj = JSONObject.parseObject(str);
                                            // The button label follows is_join from the reply: 1
                                            // shows quit, and anything else shows join.
                                            if (obj.getInteger("is_join") == 1) {
                                                mBtnJoinClub.setText("退出俱乐部");
                                            } else {
                                                mBtnJoinClub.setText("我要加入");
                                            }
                                            // Stored so the next click takes the matching path.
                                            userJoinClubStatus = obj.getInteger("is_join");
                                            AppContext.showToast("操作成功！");
                                            // Reloads the header so the member count and join
                                            // state come from the club info reply, which sets
                                            // userJoinClubStatus again.
                                            requestGetClubInfoAndActivity(clubId);
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        hideWaitDialog();
                                    }
                                });
                    }
                })
                .show();
    }

    @Override
    public void initView() {
        // The adapter starts with the all tab only; refreshTab appends the club tabs once the club
        // list arrives.
        viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mViewPage);
        Bundle bundle = new Bundle();
        // CLUB_ID "0" is the same value onPageSelected writes to clubId for this tab, and
        // requestGetClubInfoAndActivity checks it against zero to skip the request.
        bundle.putString("CLUB_ID", "0");
        viewPageFragmentAdapter.addTab("全部", "quanbu", ClubActivityFragment.class, bundle);
        mViewPage.setAdapter(viewPageFragmentAdapter);

        mPagerSlidingTabStrip.setUnderlineColor(getResources().getColor(R.color.white));
        mPagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.white));
        mPagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.colorGray5));
        mPagerSlidingTabStrip.setSelectedTextColor(getResources().getColor(R.color.global));
        mPagerSlidingTabStrip.setIndicatorHeight(2);
        mPagerSlidingTabStrip.setZoomMax(0.0f);
        mPagerSlidingTabStrip.setTextSize((int) TDevice.dpToPixel(13));
        mPagerSlidingTabStrip.setIndicatorColorResource(R.color.global);
        mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the all tab: it shows the general header and sets clubId to "0".
                // Other positions show the club header and load that club.
                if (position == 0) {
                    mRlTopAll.setVisibility(View.VISIBLE);
                    mRlTopClub.setVisibility(View.GONE);
                    clubId = "0";
                } else {
                    mRlTopAll.setVisibility(View.GONE);
                    mRlTopClub.setVisibility(View.VISIBLE);
                    // Tabs after the first map to clubList shifted by one, so position 2, for
                    // example, loads clubList.get(1).
                    String id = clubList.get(position - 1).getId();
                    clubId = id;
                    requestGetClubInfoAndActivity(id);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The pager starts on the all tab, so the header starts in its all state; onPageSelected
        // is what switches it.
        mRlTopAll.setVisibility(View.VISIBLE);
        mRlTopClub.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        setActionBarTitle("俱乐部活动");
        // Tabs for clubs appear only after this request succeeds.
        requestGetClubList();
    }


    /**
     * 根据俱乐部ID请求活动内容
     *
     * @param id 俱乐部ID
     */
    private void requestGetClubInfoAndActivity(String id) {
        // clubId is set before the request so that a later tab change makes the id.equals(clubId)
        // check drop this reply.
        clubId = id;
        // The all tab sets clubId to "0"; any id that StringUtils.toInt maps to 0 stops here with
        // no request, and the header is left as it was.
        if (StringUtils.toInt(clubId) == 0) {
            return;
        }
        Api.requestGetClubActivity(id, AppContext.getInstance().getUid(), AppContext.getInstance().getToken(),
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        String str = Utils.checkoutApiReturn(s);
                        // A reply for a club whose tab is no longer the current one is dropped.
                        if (str != null && id.equals(clubId)) {
                            ClubInfoActivityCallback result = JSON.parseObject(str, ClubInfoActivityCallback.class);

                            mTvClubName.setText(result.getClub_info().getClub_name());
                            mTvClubIntroduce.setText(result.getClub_info().getIntroduce());
                            mTvClubTitle.setText(result.getClub_info().getTitle());

                            // Logo and background paths from the reply go through
                            // Utils.getHttpUrl, and the drawable in the last argument is the
                            // fallback image.
                            Utils.loadImageForView(ThemeActivityAreaActivity.this, mIvClubLogo,
                                    Utils.getHttpUrl(result.getClub_info().getLogo()), R.drawable.ic_club_default_logo);
                            Utils.loadImageForView(ThemeActivityAreaActivity.this, mIvClubThumb,
                                    Utils.getHttpUrl(result.getClub_info().getBg_img()), R.drawable.bg_club_default_img);

                            // The same is_join value sets both the button label and
                            // userJoinClubStatus, which keeps the two in step.
                            if (StringUtils.toInt(result.getIs_join()) == 1) {
                                mBtnJoinClub.setText("退出俱乐部");
                            } else {
                                mBtnJoinClub.setText("我要加入");
                            }
                            mTvClubPeopleNum.setText(result.getClub_count());
                            userJoinClubStatus = StringUtils.toInt(result.getIs_join());
                        }

                    }

                });
    }


    /**
     * Fetches all clubs; on success the list is replaced and refreshTab adds their tabs. Only
     * success is handled, so after a failure the pager keeps just the all tab.
     */
    private void requestGetClubList() {
        Api.requestGetClubList(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                String str = Utils.checkoutApiReturn(s);
                if (str != null) {
                    clubList.clear();
                    clubList.addAll(JSON.parseArray(str, ClubBean.class));
                    refreshTab();
                }
            }
        });
    }

    /**
     * Appends one tab per club after the existing tabs. Each tab uses the club id as its tag and
     * passes that id as CLUB_ID to its ClubActivityFragment.
     */
    private void refreshTab() {
        for (ClubBean club : clubList) {
            Bundle bundle = new Bundle();
            bundle.putString("CLUB_ID", club.getId());
            viewPageFragmentAdapter.addTab(club.getClub_name(), club.getId(), ClubActivityFragment.class, bundle);
        }
        viewPageFragmentAdapter.notifyDataSetChanged();
        // The strip is bound after notifyDataSetChanged so it reads the full tab list and draws
        // the new titles.
        mPagerSlidingTabStrip.setViewPager(mViewPage);
    }
}
