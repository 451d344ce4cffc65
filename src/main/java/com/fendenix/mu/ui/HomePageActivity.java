/*
 * Shows another user's profile page for the id passed in the "touid" intent extra. initData first
 * renders any profile JSON cached in shared preferences under a key built from that id, then
 * requestData fetches fresh JSON, and fillHomeUi renders it again and overwrites the cache.
 * fillHomeUi stores the parsed user and criteria beans in fields that the click handlers, the
 * photo click listener and fillUInfoUi read later, so handlers that guard on mUserInfo do nothing
 * until one render has happened. Chatting, following, blocking, reporting and opening detail
 * fields send a logged-out viewer to login first. A scroll listener, attached once the avatar has
 * been laid out, fades in the title bar's background as the page scrolls past the avatar.
 */
package com.fendenix.mu.ui;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppConfig;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.Config;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.InterestAdapter;
import com.fendenix.mu.adapter.PhotoAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.InterestBean;
import com.fendenix.mu.bean.PhotoBean;
import com.fendenix.mu.bean.SelectObjBean;
import com.fendenix.mu.bean.UserBean;
import com.fendenix.mu.ui.common.Common;
import com.fendenix.mu.utils.SharedPreUtil;
import com.fendenix.mu.utils.StringUtils;
import com.fendenix.mu.utils.TDevice;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.fendenix.mu.widget.MoreLayout;
import com.fendenix.mu.widget.MyRecyclerView;
import com.fendenix.mu.widget.ObservableScrollView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.gujun.android.taggroup.TagGroup;
import me.shaohui.bottomdialog.BottomDialog;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements the scroll listener so that initView can register this activity on
 * mObservableScrollView once the avatar height is known.
 */
public class HomePageActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener {
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.scroll_view)
    ObservableScrollView mObservableScrollView;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_id)
    TextView mTvUId;
    @BindView(R.id.tv_introduce)
    TextView mTvIntroduce;
    @BindView(R.id.tag_group)
    TagGroup mTagGroupBaseInfo;
    @BindView(R.id.tv_photo_num)
    TextView mTvPhotoNum;
    @BindView(R.id.rv_photo)
    MyRecyclerView mRecyclerViewPhoto;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tag_group2)
    TagGroup mTagGroupSbInfo;
    @BindView(R.id.my_recycleView_labels)
    MyRecyclerView mRecyclerViewLabels;
    @BindView(R.id.iv_beckoning_state)
    ImageView mIvBeckoningState;
    @BindView(R.id.tv_beckoning_count)
    TextView mTvBeckoningCount;
    @BindView(R.id.tv_line_state)
    TextView mTvLineState;
    @BindView(R.id.tv_yue_ta)
    TextView mTvYueTa;
    @BindView(R.id.ll_auth_list)
    LinearLayout mLlAuthList;
    @BindView(R.id.ll_auth_success)
    LinearLayout mLlAuthSuccess;
    @BindView(R.id.tv_un_auth)
    TextView mTvUnAuth;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Shared with PhotoAdapter: fillHomeUi clears and refills this same list object and then
     * notifies, so the adapter never needs a new list.
     */
    private List<PhotoBean> mListPhoto = new ArrayList<>();
    /**
     * Shared with InterestAdapter in the same way as mListPhoto; it is refilled in place from the
     * "labels" array.
     */
    private List<InterestBean> mInterestBeanList = new ArrayList<>();
    private PhotoAdapter mPhotoAdapter;
    private InterestAdapter mInterestAdapter;
    /**
     * Id of the profile being viewed. It is read in initData and used as the request target and as
     * the suffix of the cache key.
     */
    private String mTouid;
    /**
     * Null until the first fillHomeUi, whether from cache or network; the photo click, share,
     * chat, follow, block and report paths check for null before using it.
     */
    private UserBean mUserInfo;
    private SelectObjBean mSbInfo;
    /**
     * Avatar height in pixels, 0 until the global layout callback sets it. The scroll listener is
     * registered only after that assignment. Even a measured 0 sends every positive y to the
     * opaque branch, so the division in onScrollChanged is never reached with 0.
     */
    private int imageHeight;
    /**
     * Kept as a field so the close button's listener, created inside bindView, can dismiss the
     * dialog it belongs to.
     */
    private BottomDialog mBottomDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_page;
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_yue_ta, R.id.tv_line_state, R.id.tag_group,
            R.id.tag_group2, R.id.iv_share, R.id.ll_chat, R.id.ll_follow, R.id.ll_black_report,
            R.id.rl_family_situation, R.id.rl_occupation_plan, R.id.rl_emotion_experience})
    public void onClick(View v) {
        // One handler for every id bound in the annotation, dispatched on the clicked view's id.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_yue_ta:
                UIHelp.showH5Page(this, AppConfig.MAIN_URL + "/index.php?g=appApi&m=H5&a=adviser", "私人助理");
                break;
            case R.id.tv_line_state:
                // The online-state label invites non-VIP viewers to upgrade (see fillHomeUi), so a
                // click sends a logged-in viewer to the VIP purchase page.
                if (!AppContext.getInstance().isLogin()) {
                    UIHelp.showLoginActivity(this);
                } else {
                    UIHelp.showBuyVipActivity(this);
                }
                break;
            case R.id.tag_group:
                // Passed as is, so this can be called with null before any render has completed.
                UIHelp.showBaseInfoActivity(mUserInfo, this);
                break;
            case R.id.tag_group2:
                UIHelp.showSelectObjInfoActivity(mSbInfo, this);
                break;
            case R.id.iv_share:
                // Sharing needs the nickname, avatar and id, so it is skipped until a profile has
                // been rendered.
                if (mUserInfo != null) {
                    UIHelp.showShareDialog(getSupportFragmentManager(), mUserInfo.user_nicename + "的斑马人生个人主页", mUserInfo.user_nicename + "也单身,认识一下?(TA想探个恋爱,你看看,是不是你喜欢的?)"
                            , Utils.getHttpUrl(mUserInfo.avatar), Config.SHARE_HOME_PAGE_URL + mUserInfo.id);
                }
                break;
            case R.id.ll_chat:
                if (!AppContext.getInstance().isLogin()) {
                    UIHelp.showLoginActivity(this);
                } else {
                    if (mUserInfo != null) {
                        Common.showChat(this, mUserInfo.id);
                    }
                }
                break;
            case R.id.ll_follow:
                if (!AppContext.getInstance().isLogin()) {
                    UIHelp.showLoginActivity(this);
                } else {
                    if (mUserInfo != null) {
                        showWaitDialog("加载中...", false);
                        // Toggles the beckoning state on the server. The "beckoning" value
                        // returned decides the icon: 0 shows unlike, any other value shows like.
                        // The count label is not updated here; it changes only on the next
                        // fillHomeUi.
                        Api.requestBeckoning(mUserId, mUserToken, mUserInfo.id, new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                hideWaitDialog();
                                String res = Utils.checkoutApiReturn(s);
                                if (res != null) {
                                    if (JSON.parseObject(res).getIntValue("beckoning") == 0) {
                                        mIvBeckoningState.setImageResource(R.drawable.mu_ta_unlike);
                                    } else {
                                        mIvBeckoningState.setImageResource(R.drawable.mu_ta_like);
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                // The wait dialog is hidden on failure as well, so it does not
                                // stay on screen after a failed request.
                                hideWaitDialog();
                            }
                        });
                    }

                }
                break;
            case R.id.ll_black_report:
                if (!AppContext.getInstance().isLogin()) {
                    UIHelp.showLoginActivity(this);
                } else {
                    // A 100 by 120 dp popup, converted to pixels, holding the block and report
                    // items. It is anchored below the clicked view.
                    PopupWindow popupWindow = new PopupWindow(View.inflate(this, R.layout.pop_black_report, null), (int) TDevice.dpToPixel(100), (int) TDevice.dpToPixel(120));
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    // A background drawable is set so that outside touches dismiss the popup; on
                    // older platform versions PopupWindow ignores outside touches without one.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.showAsDropDown(v, 0, 0);

                    // Blocking goes through requestBlack, which itself returns without a request
                    // when mUserInfo is null.
                    popupWindow.getContentView().findViewById(R.id.tv_black).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestBlack();
                        }
                    });

                    popupWindow.getContentView().findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mUserInfo != null) {
                                UIHelp.showReportActivity(HomePageActivity.this, mUserInfo.id);
                            }
                        }
                    });
                }
                break;
            case R.id.rl_family_situation:
                // Each detail row passes a display title and a server field name. The field name
                // is the request parameter and also the key read back from the response.
                requestGetUserDetailFiled("家庭情况", "family_situation");
                break;
            case R.id.rl_occupation_plan:
                requestGetUserDetailFiled("职业规划", "occupation_plan");
                break;
            case R.id.rl_emotion_experience:
                requestGetUserDetailFiled("情感经历", "emotion_experience");
                break;
        }
    }

    /**
     * Fetches matchmaker information for the viewed user; mUserInfo.id is read without a check, so
     * a profile must already be rendered. With code 1 it shows the returned body in a dialog whose
     * negative-action callback starts the paid booking. Any other code shows the returned phone
     * straight away.
     */
    private void aboutMatchmaker() {
        showWaitDialog("正在加载中...", false);
        Api.requestAboutMatchmaker(mUserId, mUserToken, mUserInfo.id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                hideWaitDialog();
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    final JSONObject data = JSON.parseObject(res);
                    if (data.getIntValue("code") == 1) {
                        // onNegative fires for the button set by negativeText further down the
                        // chain, so that button, not the positiveText one, starts the booking
                        // request.
                        new MaterialDialog.Builder(HomePageActivity.this)
                                .content(data.getString("body"))
                                .positiveText("取消")
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        showWaitDialog("正在预约...", false);
                                        // The second request; on success its "phone" field is
                                        // shown in a plain dialog.
                                        Api.requestAboutMatchmakerPay(mUserId, mUserToken, mUserInfo.id, new StringCallback() {
                                            @Override
                                            public void onSuccess(String s, Call call, Response response) {
                                                hideWaitDialog();
                                                String res = Utils.checkoutApiReturn(s);
                                                if (res != null) {
                                                    JSONObject data = JSON.parseObject(res);
                                                    new MaterialDialog.Builder(HomePageActivity.this)
                                                            .content("红娘手机号码：" + data.getString("phone"))
                                                            .negativeText("确定")
                                                            .show();
                                                }
                                            }

                                            @Override
                                            public void onError(Call call, Response response, Exception e) {
                                                super.onError(call, response, e);
                                                hideWaitDialog();
                                            }
                                        });
                                    }
                                })
                                .negativeText("好的")
                                .show();
                    } else {
                        new MaterialDialog.Builder(HomePageActivity.this)
                                .content("红娘手机号码：" + data.getString("phone"))
                                .negativeText("确定")
                                .show();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                hideWaitDialog();
            }
        });
    }

    /**
     * Blocks the viewed user on the server first. Only after a usable response is the user also
     * added to the Hyphenate chat blacklist. If that chat call throws, the exception is only
     * printed and the success toast still appears.
     */
    private void requestBlack() {
        if (mUserInfo != null) {
            Api.requestBlack(mUserId, mUserToken, mUserInfo.id, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    String res = Utils.checkoutApiReturn(s);
                    if (res != null) {
                        try {
                            //将该用户加入黑名单
                            EMClient.getInstance().contactManager().addUserToBlackList(mUserInfo.id, true);
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                        AppContext.showToast("拉黑成功");
                    }
                }
            });
        }
    }

    @Override
    public void initView() {
        // Photos are shown in a three-column grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mPhotoAdapter = new PhotoAdapter(mListPhoto, false, true);
        mPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on any photo opens the photo page for the whole user; the tapped position
                // is not used.
                if (mUserInfo != null) {
                    UIHelp.showPhotoDetailActivity(mUserInfo, HomePageActivity.this);
                }
            }
        });
        mRecyclerViewPhoto.setAdapter(mPhotoAdapter);
        mRecyclerViewPhoto.setLayoutManager(layoutManager);

        mRecyclerViewLabels.setLayoutManager(new LinearLayoutManager(this));
        mInterestAdapter = new InterestAdapter(mInterestBeanList);
        mRecyclerViewLabels.setAdapter(mInterestAdapter);

        // The avatar's height is known only after layout, so it is read in a global layout
        // callback rather than here.
        ViewTreeObserver vto = mIvAvatar.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs once. Otherwise every later layout
                // pass would measure again and register the scroll listener again.
                mIvAvatar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageHeight = mIvAvatar.getHeight();
                mObservableScrollView.setScrollViewListener(HomePageActivity.this);
            }
        });
    }

    @Override
    public void initData() {
        mTouid = getIntent().getStringExtra("touid");
        // Profile JSON saved by an earlier fillHomeUi for this user. The empty default means no
        // cache, and then only the network render happens.
        String temp = SharedPreUtil.getString(this, Config.USER_HOME_PAGE_INFO_TEMP + mTouid, "");
        if (!TextUtils.isEmpty(temp)) {
            fillHomeUi(temp);
        }
        // Fresh data is always requested, even when the cache has been rendered.
        requestData(false);
    }

    /**
     * Shows one detail field of the viewed user in a bottom dialog. If the response code is 1001,
     * it instead prompts the viewer to fill in their own field; the negative-action button opens
     * the editor for the same field with empty initial text.
     */
    private void requestGetUserDetailFiled(final String title, final String filed) {
        if (!AppContext.getInstance().isLogin()) {
            UIHelp.showLoginActivity(this);
        } else {
            showWaitDialog("加载中...", false);
            Api.requestGetUserDetailFiled(mUserId, mUserToken, mTouid, filed, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    hideWaitDialog();
                    String res = Utils.checkoutApiReturn(s);
                    if (res != null) {
                        final JSONObject object = JSON.parseObject(res);
                        Integer code = object.getInteger("code");
                        if (code == 1001) {
                            new MaterialDialog.Builder(HomePageActivity.this)
                                    .content("基于公平原则，查看他人情感经历，您需要先完善您的情感经历")
                                    .positiveText("取消")
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            UIHelp.showEditDetailInfoActivity(HomePageActivity.this, title, filed, "");
                                        }
                                    })
                                    .negativeText("好的")
                                    .show();
                        } else {
                            // The bottom dialog's view is bound lazily: bindView puts the response
                            // value under the requested field name into tv_content and wires
                            // iv_close to dismiss it.
                            mBottomDialog = BottomDialog.create(getSupportFragmentManager())
                                    .setViewListener(new BottomDialog.ViewListener() {
                                        @Override
                                        public void bindView(View v) {
                                            TextView body = (TextView) v.findViewById(R.id.tv_content);
                                            body.setText(object.getString(filed));

                                            ImageView close = (ImageView) v.findViewById(R.id.iv_close);
                                            close.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mBottomDialog.dismiss();
                                                }
                                            });

                                        }
                                    })
                                    .setLayoutRes(R.layout.dialog_show_info)
                                    .setCancelOutside(true);
                            mBottomDialog.show();
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    hideWaitDialog();
                }
            });
        }
    }

    @Override
    public void requestData(boolean isCache) {
        // Logged-out viewers send "0" as their user id, so the profile can still be fetched
        // without an account.
        Api.requestHomePageUserInfo(AppContext.getInstance().isLogin() ? mUserId : "0", mUserToken, mTouid, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // When Utils.checkoutApiReturn yields null, nothing is re-rendered and the page
                // keeps whatever the cached render showed.
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    fillHomeUi(res);
                }
            }
        });
    }

    /**
     * Renders one profile payload and is run for both the cached and the fresh copy, so it must
     * tolerate running twice. Previous verification rows are removed and both lists are cleared
     * before refilling.
     */
    private void fillHomeUi(String res) {
        JSONObject data = JSON.parseObject(res);
        JSONObject authObject = data.getJSONObject("authinfo");
        // Entries under "y" become detailed rows with a pass time; entries under "n" become
        // title-only rows marked as not verified.
        JSONArray authSuccessInfo = authObject.getJSONArray("y");
        JSONArray authFailInfo = authObject.getJSONArray("n");

        // Removes the rows added by a previous render so that the second render does not duplicate
        // them.
        recoveryAuthItem();//动态view回收一下

        // The verified section is shown when there is at least one entry; nothing here hides it
        // again.
        if (authSuccessInfo.size() != 0) {
            mLlAuthSuccess.setVisibility(View.VISIBLE);
        }

        //填充认证状态
        for (int i = 0; i < authSuccessInfo.size(); i++) {
            JSONObject item = authSuccessInfo.getJSONObject(i);
            MoreLayout moreLayout = new MoreLayout(this);
            // Inserting at i + 1 keeps the verified rows in order directly after the first child.
            // For two entries they land at indexes 1 and 2, and the remaining static children move
            // down.
            mLlAuthList.addView(moreLayout, i + 1);
            moreLayout.setType(1);
            int id = item.getIntValue("id");
            // The id picks which text lines the row gets. Ids 1 to 5 each have their own set; any
            // other id gets only the title and pass time added below.
            if (id == 1) {
                moreLayout.setMoreText(item.getString("name"));
                moreLayout.addText(item.getString("name"), getResources().getColor(R.color.global));
                moreLayout.addText(item.getString("number"), getResources().getColor(R.color.gray));
                moreLayout.addText("通过身份证认证", getResources().getColor(R.color.gray));
            } else if (id == 2) {
                moreLayout.setMoreText(item.getString("number") + "辆");
                moreLayout.addText(item.getString("name"), getResources().getColor(R.color.gray));
                moreLayout.addText("通过汽车购买证明认证", getResources().getColor(R.color.gray));
            } else if (id == 3) {
                moreLayout.setMoreText(item.getString("number") + "套");
                moreLayout.addText(item.getString("house_province") + "-" + item.getString("house_city"), getResources().getColor(R.color.global));
                moreLayout.addText("通过房产证认证", getResources().getColor(R.color.gray));
            } else if (id == 4) {
                moreLayout.addText(item.getString("school"), getResources().getColor(R.color.global));
                moreLayout.setMoreText(Utils.getArrayStr(item.getString("education"), R.array.array_education));
            } else if (id == 5) {
                moreLayout.setMoreText(item.getString("name"));
                moreLayout.addText("通过职业认证", getResources().getColor(R.color.gray));
                moreLayout.addText(item.getString("name"), getResources().getColor(R.color.global));
            }
            moreLayout.setTitle(item.getString("title"));
            moreLayout.addText("认证通过时间:" + item.getString("adopt_time"), getResources().getColor(R.color.gray));
        }

        //填充未认证item
        for (int i = 0; i < authFailInfo.size(); i++) {
            if (i == 0) {
                mTvUnAuth.setVisibility(View.VISIBLE);
            }
            MoreLayout moreLayout = new MoreLayout(this);
            mLlAuthList.addView(moreLayout);
            moreLayout.setTitle(authFailInfo.getJSONObject(i).getString("title"));
            moreLayout.setMoreTextColor(getResources().getColor(R.color.black));
            moreLayout.setMoreText("未认证");
            moreLayout.setMoreIc(0);
            moreLayout.setType(0);
        }

        mListPhoto.clear();
        // "photo" holds a JSON array string parsed into PhotoBean items. The grid is hidden when
        // the array is empty, so no blank space is left.
        mListPhoto.addAll(JSON.parseArray(data.getString("photo"), PhotoBean.class));
        mPhotoAdapter.notifyDataSetChanged();
        if (mListPhoto.size() == 0) {
            mRecyclerViewPhoto.setVisibility(View.GONE);
        } else {
            mRecyclerViewPhoto.setVisibility(View.VISIBLE);
        }
        mInterestBeanList.clear();
        mInterestBeanList.addAll(JSON.parseArray(data.getString("labels"), InterestBean.class));
        mInterestAdapter.notifyDataSetChanged();
        // For 4 photos, the label reads 照片(4).
        mTvPhotoNum.setText(String.format(Locale.CANADA, "照片(%d)", mListPhoto.size()));
        mUserInfo = JSON.parseObject(data.getString("userinfo"), UserBean.class);
        mSbInfo = JSON.parseObject(data.getString("sb_info"), SelectObjBean.class);
        // is_vip goes through StringUtils.toInt, so both a numeric 1 and the string "1" match.
        // Only then is is_online compared with "online" to pick the state text.
        if (StringUtils.toInt(data.get("is_vip")) == 1) {
            mTvLineState.setText(data.get("is_online").equals("online") ? "当前在线" : "离线");
        } else {
            mTvLineState.setText("开通加V会员 可查看TA在线状态");
        }
        // The matchmaker flag is read from the raw userinfo JSON rather than the bean. It shows
        // the booking button and prefixes the displayed name.
        if (data.getJSONObject("userinfo").getIntValue("is_matchmaker") == 1) {
            mTvYueTa.setVisibility(View.VISIBLE);
            mTvName.setText("私人管家-" + mUserInfo.user_nicename + "   " + mUserInfo.age + "岁");
        } else {
            mTvYueTa.setVisibility(View.GONE);
            mTvName.setText(mUserInfo.user_nicename + "   " + mUserInfo.age + "岁");
        }
        if (data.getIntValue("beckoning") == 0) {
            mIvBeckoningState.setImageResource(R.drawable.mu_ta_unlike);
        } else {
            mIvBeckoningState.setImageResource(R.drawable.mu_ta_like);
        }
        mTvBeckoningCount.setText(data.getString("beckoning_count"));

        fillUInfoUi();

        //缓存数据
        SharedPreUtil.put(this, Config.USER_HOME_PAGE_INFO_TEMP + mTouid, res);
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels in-flight requests carrying these two tags, so their callbacks stop once the
        // page is gone.
        OkGo.getInstance().cancelTag("requestHomePageUserInfo");
        OkGo.getInstance().cancelTag("requestBlack");
    }

    /**
     * 动态View回收一下
     */
    private void recoveryAuthItem() {
        // Loops until exactly three children remain. Only views whose class is exactly MoreLayout
        // are removed. Removing at i shifts the next child into i, which the for loop then skips,
        // so the outer while repeats. For example, [static, M, M, static, static] keeps one M
        // after the first pass, and a second pass removes it.
        while (mLlAuthList.getChildCount() != 3) {
            for (int i = 0; i < mLlAuthList.getChildCount(); i++) {
                if (mLlAuthList.getChildAt(i).getClass() == MoreLayout.class)
                    mLlAuthList.removeViewAt(i);
            }
        }
    }

    //这里填充一下基本信息啊
    private void fillUInfoUi() {
        Utils.loadImageForView(this, mIvAvatar, mUserInfo.avatar, 0);

        //填充各种信息
        mTvUId.setText("UID:" + mUserInfo.id);
        mTvIntroduce.setText(mUserInfo.introduce);
        mTvAddress.setText("工作生活在" + mUserInfo.work_city);

        List<String> baseInfoTag = new ArrayList<>();
        // The work-location tag is always added. Each numeric field whose StringUtils.toInt value
        // is 0 is left out. Height gets a "cm" suffix, and coded fields are turned into text
        // through their string arrays.
        baseInfoTag.add(mUserInfo.work_province + "-" + mUserInfo.work_city);

        if (StringUtils.toInt(mUserInfo.height) != 0) {
            baseInfoTag.add(mUserInfo.height + "cm");
        }
        if (StringUtils.toInt(mUserInfo.income) != 0) {
            baseInfoTag.add(Utils.getArrayStr(mUserInfo.income, R.array.array_year_income));
        }
        if (StringUtils.toInt(mUserInfo.expect_marry_time) != 0) {
            baseInfoTag.add(Utils.getArrayStr(mUserInfo.expect_marry_time, R.array.array_expect_marry_time));
        }
        // The home-town tag appears only when both province and city are non-empty.
        if (!TextUtils.isEmpty(mUserInfo.province) && !TextUtils.isEmpty(mUserInfo.city)) {
            baseInfoTag.add("户籍(老家):" + mUserInfo.province + "-" + mUserInfo.city);
        }

        List<String> sbInfoTag = new ArrayList<>();
        // Criteria tags are built only when sb_info parsed to a bean. Age, height and drinking are
        // skipped when their value converts to 0, but faith is always added.
        if (mSbInfo != null) {
            if (StringUtils.toInt(mSbInfo.age) != 0) {
                sbInfoTag.add(mSbInfo.age);
            }
            if (StringUtils.toInt(mSbInfo.height) != 0) {
                sbInfoTag.add(mSbInfo.height + "cm");
            }
            if (StringUtils.toInt(mSbInfo.drink_wine) != 0) {
                sbInfoTag.add(Utils.getArrayStrSb(mSbInfo.drink_wine, R.array.array_smoke_sb));
            }
            sbInfoTag.add(Utils.getArrayStrSb(mSbInfo.faith, R.array.array_faith_sb));
        }
        // Each render replaces both tag groups wholesale with the freshly built lists.
        mTagGroupBaseInfo.setTags(baseInfoTag);
        mTagGroupSbInfo.setTags(sbInfoTag);
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // At or above the top, the bar is fully transparent. Within the avatar's height, black
        // fades in with alpha 255 * y / imageHeight; for example, imageHeight 600 and y 150 give
        // scale 0.25 and alpha 63. Past the avatar it is opaque black.
        if (y <= 0) {   //设置标题的背景颜色
            mTvTitle.setBackgroundColor(Color.argb(0, 227, 29, 26));
        } else if (y > 0 && y <= imageHeight) { //滑动距离不超过头像图的高度时，背景颜色透明度渐变
            float scale = (float) y / imageHeight;
            float alpha = (255 * scale);
            mTvTitle.setBackgroundColor(Color.argb((int) alpha, 0, 0, 0));
        } else {
            mTvTitle.setBackgroundColor(Color.argb(255, 0, 0, 0));
        }
    }
}
