/*
 * Shows the signed-in user's own profile home: avatar, name, UID, self-descriptions, verification
 * rows, a photo grid, VIP expiry and a beckoning count. On view creation, initData renders a JSON
 * string cached in SharedPreferences under "user_home_info_temp". Every onResume then fetches
 * fresh data from the server, caches it under that key and renders it again. All rendering goes
 * through fillHomeUi, which rebuilds the verification rows, resets the photo list and sets
 * mUserInfo before filling the text views. Child screens are started with REFRESH_DATA_REQUEST,
 * and a matching result triggers another fetch.
 */
package com.fendenix.mu.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppConfig;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.Config;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.PhotoAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseFragment;
import com.fendenix.mu.bean.PhotoBean;
import com.fendenix.mu.bean.SimpleUserBean;
import com.fendenix.mu.bean.UserBean;
import com.fendenix.mu.ui.AddPhotoActivity;
import com.fendenix.mu.ui.CarAuthActivity;
import com.fendenix.mu.ui.EditUserInfoActivity;
import com.fendenix.mu.ui.EducationAuthActivity;
import com.fendenix.mu.ui.HouseAuthActivity;
import com.fendenix.mu.ui.IdAuthActivity;
import com.fendenix.mu.ui.OccupationAuthActivity;
import com.fendenix.mu.ui.PhotoListActivity;
import com.fendenix.mu.ui.SettingActivity;
import com.fendenix.mu.ui.UploadAvatarActivity;
import com.fendenix.mu.ui.customViews.LineControllerView;
import com.fendenix.mu.utils.SharedPreUtil;
import com.fendenix.mu.utils.StringUtils;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.fendenix.mu.widget.MoreLayout;
import com.fendenix.mu.widget.MyRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

public class UserCenterFragment extends BaseFragment {
    /**
     * Request code and expected result code are both 1; onActivityResult refetches only when a
     * child screen returns this request code together with result code 1.
     */
    public static final int REFRESH_DATA_REQUEST = 1;
    public static final int REFRESH_DATA_RESULT = 1;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_id)
    TextView mTvUId;
    @BindView(R.id.ll_auth_list)
    LinearLayout mLlAuthList;
    @BindView(R.id.rv_photo)
    MyRecyclerView mRecyclerViewPhoto;
    @BindView(R.id.tv_introduce)
    TextView mTvIntroduce;
    @BindView(R.id.tv_beckoning_count)
    TextView mTvBeckoningCount;
    @BindView(R.id.rl_apply_matchmaker)
    LineControllerView mRlApplyMatchmaker;
    @BindView(R.id.rl_buy_vip)
    RelativeLayout mRlBuyVip;
    @BindView(R.id.tv_vip_time)
    TextView mTvVipTime;
    @BindView(R.id.tv_un_auth)
    TextView mTvUnAuth;
    @BindView(R.id.ll_auth_success)
    LinearLayout mLlAuthSuccess;
    @BindView(R.id.rl_my_profit)
    LineControllerView mRlMyProfit;
    @BindView(R.id.tv_photo_num)
    TextView mTvPhotoNum;
    @BindView(R.id.lv_mengyue_11)
    LineControllerView mLvMengYue11;
    @BindView(R.id.lv_upload_xf_message)
    LineControllerView mLvUploadXfMessage;
    @BindView(R.id.lv_family_situation)
    LineControllerView mLvFamilySituation;
    @BindView(R.id.lv_emotional_experience)
    LineControllerView mLvEmotionalExperience;
    @BindView(R.id.lv_occupation_plan)
    LineControllerView mLvOccupationPlan;

    /**
     * Index 0 of mListPhoto is always a placeholder PhotoBean with id "-1" that acts as the
     * add-photo tile; real photos follow it.
     */
    private PhotoAdapter mPhotoAdapter;
    private List<PhotoBean> mListPhoto;
    /**
     * Stays null until fillHomeUi parses "userinfo", so every click case that reads it is guarded
     * by a null check.
     */
    private UserBean mUserInfo;

    public UserCenterFragment() {
        // Required empty public constructor
        mListPhoto = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_user_center, container, false);
        // Binding must come before initView, because initView uses the bound mRecyclerViewPhoto.
        ButterKnife.bind(this, view);
        initView(view);
        // initData must run after initView, since fillHomeUi calls notifyDataSetChanged on
        // mPhotoAdapter, which initView creates.
        initData();
        return view;
    }

    /**
     * 在这里实现Fragment视图的初始化
     */
    @Override
    public void initView(View view) {
        // Photo grid of three columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);

        // Placeholder tile at position 0, which the click listener below treats as the add-photo
        // entry.
        PhotoBean photoBean = new PhotoBean();
        photoBean.id = "-1";
        mListPhoto.add(photoBean);

        mPhotoAdapter = new PhotoAdapter(mListPhoto, false, true);
        mRecyclerViewPhoto.setAdapter(mPhotoAdapter);
        mRecyclerViewPhoto.setLayoutManager(layoutManager);
        mPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 opens the upload screen for a result, so a finished upload triggers a
                // refetch. The last position opens the full photo list. For example, with the
                // placeholder plus 4 photos (size 5), only position 4 opens the list, and
                // positions 1 to 3 do nothing. With only the placeholder, position 0 matches the
                // first branch.
                if (position == 0) {
                    Intent intent = new Intent(getContext(), AddPhotoActivity.class);
                    startActivityForResult(intent, REFRESH_DATA_REQUEST);
                } else if (position == mListPhoto.size() - 1) {
                    //进入相片列表界面
                    Intent intent = new Intent(getContext(), PhotoListActivity.class);
                    // Real photos and mUserInfo are set in the same fillHomeUi call, so when a
                    // list tile exists the user info has been parsed as well.
                    intent.putExtra("user_info", mUserInfo);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 用缓存的主页信息填充界面
     */
    @Override
    public void initData() {
        // An empty default means nothing has been cached yet, so the views keep their layout
        // defaults until the network response arrives.
        String temp = SharedPreUtil.getString(getContext(), "user_home_info_temp", "");
        if (!TextUtils.isEmpty(temp)) {
            fillHomeUi(temp, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Always passes false, so each return to this fragment queries the server. The cached copy
        // is only used by initData.
        requestData(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes equal 1, so any child screen started with REFRESH_DATA_REQUEST that sets
        // result 1 causes a reload.
        if (requestCode == REFRESH_DATA_REQUEST && resultCode == REFRESH_DATA_RESULT) {
            requestData(false);
        }
    }

    @Override
    @OnClick({R.id.iv_avatar
            , R.id.tv_edit_info
            , R.id.iv_setting
            , R.id.ll_adviser
            , R.id.ll_love_manage
            , R.id.ll_beckoning
            , R.id.ll_home_record
            , R.id.rl_apply_matchmaker
            , R.id.rl_buy_vip
            , R.id.rl_my_profit
            , R.id.lv_mengyue_11
            , R.id.lv_upload_xf_message
            , R.id.rl_interest
            , R.id.lv_family_situation
            , R.id.rl_introduce
            , R.id.lv_occupation_plan
            , R.id.lv_emotional_experience
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                // Started for a result so that a new avatar is shown after a refetch.
                Intent intent = new Intent(getContext(), UploadAvatarActivity.class);
                startActivityForResult(intent, REFRESH_DATA_REQUEST);
                break;
            case R.id.rl_introduce:
                // This case and the other cases that read mUserInfo do nothing until fillHomeUi
                // has set it.
                if (mUserInfo != null)
                    UIHelp.showEditDetailInfoActivity(this, "自我介绍", "introduce", mUserInfo.introduce, "");
                break;
            case R.id.iv_setting:
                intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_beckoning:
                UIHelp.showBeckoningListActivity(getContext());
                break;
            case R.id.ll_home_record:
                UIHelp.showHomeRecordActivity(getContext());
                break;
            case R.id.tv_edit_info:
                intent = new Intent(getContext(), EditUserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_buy_vip:
                UIHelp.showBuyVipActivity(getContext());
                break;
            case R.id.ll_adviser:
                // H5 pages are built from AppConfig.MAIN_URL plus a fixed query that names the
                // page.
                UIHelp.showH5Page(getContext(), AppConfig.MAIN_URL + "/index.php?g=appApi&m=H5&a=adviser", "私人助理");
                break;
            case R.id.ll_love_manage:
                UIHelp.showH5Page(getContext(), AppConfig.MAIN_URL + "/index.php?g=appApi&m=H5&a=love_manage", "婚恋管家");
                break;
            case R.id.rl_apply_matchmaker:
                UIHelp.showFullEditApplyMatchMakerInfoActivity(getContext());
                break;
            case R.id.rl_my_profit:
                if (mUserInfo != null)
                    UIHelp.showH5Page(getContext(), AppConfig.MAIN_URL + "/index.php?g=AppApi&m=H5&a=my_votes&uid=" + mUserInfo.id + "&token=" + AppContext.getInstance().getToken(), "我的盟约票");
                break;
            case R.id.lv_mengyue_11:
                if (mUserInfo != null)
                    UIHelp.showPayElevenActivity(getContext(), mUserInfo.id);
                break;
            case R.id.lv_upload_xf_message:
                UIHelp.showMatchmakerAddUserActivity(getContext());
                break;
            case R.id.rl_interest:
                UIHelp.showInterestActivity(getContext());
                break;
            case R.id.lv_family_situation:
                if (mUserInfo != null)
                    UIHelp.showEditDetailInfoActivity(this, "家庭情况", "family_situation", mUserInfo.family_situation, getString(R.string.family_situation_edit_hide_text));
                break;
            case R.id.lv_occupation_plan:
                if (mUserInfo != null)
                    UIHelp.showEditDetailInfoActivity(this, "职业规划", "occupation_plan", mUserInfo.occupation_plan, getString(R.string.occupation_plan_edit_hide_text));
                break;
            case R.id.lv_emotional_experience:
                if (mUserInfo != null)
                    UIHelp.showEditDetailInfoActivity(this, "情感经历", "emotion_experience", mUserInfo.emotion_experience, getString(R.string.emotion_experience_edit_hide_text));
                break;
        }
    }

    @Override
    protected void requestData(boolean cache) {
        // Without a login, the login screen is shown and the host activity is finished; no request
        // is made.
        if (!AppContext.getInstance().isLogin()) {
            UIHelp.showLoginActivity(getContext());
            getActivity().finish();
        } else {
            String temp = SharedPreUtil.getString(getContext(), "user_home_info_temp", "");
            // With cache set, the cached copy is used when one exists; otherwise, or when cache is
            // false, the data comes from the server.
            if (cache && !TextUtils.isEmpty(temp)) {
                fillHomeUi(temp, true);
            } else {
                // The request is keyed by the uid and token held in AppContext.
                Api.requestGetHomeInfo(AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Only a non-null result from checkoutApiReturn is cached and rendered.
                        // Otherwise the current views and the cached copy stay as they were.
                        String res = Utils.checkoutApiReturn(s);
                        if (res != null) {
                            // The cache is written before rendering, so the next initData starts
                            // from this latest response.
                            SharedPreUtil.put(getContext(), "user_home_info_temp", res);
                            // isTemp is false here, so fillHomeUi also pushes the user info into
                            // AppContext.
                            fillHomeUi(res, false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Requires mUserInfo to be non-null. It is only called from fillHomeUi, right after mUserInfo
     * is assigned.
     */
    private void fillUInfoUi() {
        Utils.loadImageForView(getContext(), mIvAvatar, mUserInfo.avatar, 0);

        if (StringUtils.toInt(mUserInfo.vip_end_time) != 0) {
            mTvName.setText(mUserInfo.user_nicename);
        } else {
            mTvName.setText(mUserInfo.user_nicename);
        }

        // The id is shown with a "UID:" prefix.
        mTvUId.setText("UID:" + mUserInfo.id);
        mLvFamilySituation.setContent(mUserInfo.family_situation);
        mLvEmotionalExperience.setContent(mUserInfo.emotion_experience);
        mLvOccupationPlan.setContent(mUserInfo.occupation_plan);
        mTvIntroduce.setText(mUserInfo.introduce);

        // The work city is shown after a fixed prefix.
        mTvAddress.setText("工作生活在" + mUserInfo.work_city);
    }

    /**
     * Expects an object with "authinfo" (arrays "y" for passed and "n" for not passed), "photo" (a
     * JSON array string), "userinfo", "matchmaker" and "beckoning_count". isTemp is true for
     * cached input and only controls whether AppContext's user is updated.
     */
    private void fillHomeUi(String res, boolean isTemp) {
        JSONObject data = JSON.parseObject(res);
        JSONObject authObject = data.getJSONObject("authinfo");
        JSONArray authSuccessInfo = authObject.getJSONArray("y");
        JSONArray authFailInfo = authObject.getJSONArray("n");

        //清除所有已动态添加的控件
        recoveryAuthItem();
        if (authSuccessInfo.size() != 0) {
            mLlAuthSuccess.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < authSuccessInfo.size(); i++) {
            JSONObject item = authSuccessInfo.getJSONObject(i);
            MoreLayout moreLayout = new MoreLayout(getContext());
            // Passed rows are inserted right after the first existing child, in server order;
            // items 0, 1 and 2 land at indices 1, 2 and 3, ahead of the other fixed children.
            mLlAuthList.addView(moreLayout, i + 1);
            moreLayout.setType(1);
            // Every passed row starts with its approval time, whatever its kind.
            moreLayout.addText("认证通过时间:" + item.getString("adopt_time"), getResources().getColor(R.color.gray));
            // The id selects the verification kind by the screen it opens: 1 ID card, 2 car, 3
            // house, 4 education, 5 occupation. Any other id gets only the time line and the
            // title.
            int id = item.getIntValue("id");
            if (id == 1) {
                moreLayout.setMoreText(item.getString("name"));
                moreLayout.addText(item.getString("name"), getResources().getColor(R.color.global));
                moreLayout.addText(item.getString("number"), getResources().getColor(R.color.gray));
                moreLayout.addText("通过身份证认证", getResources().getColor(R.color.gray));
                // The red "view" line reopens the matching verification screen for a result, so
                // changes made there trigger a refetch.
                moreLayout.addText("点击查看", Color.RED, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), IdAuthActivity.class);
                        startActivityForResult(intent, REFRESH_DATA_REQUEST);
                    }
                });
            } else if (id == 2) {
                // The count of cars, or of houses below, is shown with its unit appended.
                moreLayout.setMoreText(item.getString("number") + "辆");
                moreLayout.addText(item.getString("name"), getResources().getColor(R.color.gray));
                moreLayout.addText("通过汽车购买证明认证", getResources().getColor(R.color.gray));
                moreLayout.addText("点击查看", Color.RED, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), CarAuthActivity.class);
                        startActivityForResult(intent, REFRESH_DATA_REQUEST);
                    }
                });
            } else if (id == 3) {
                moreLayout.setMoreText(item.getString("number") + "套");
                // Province and city are joined with a dash.
                moreLayout.addText(item.getString("house_province") + "-" + item.getString("house_city"), getResources().getColor(R.color.global));
                moreLayout.addText("通过房产证认证", getResources().getColor(R.color.gray));
                moreLayout.addText("点击查看", Color.RED, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), HouseAuthActivity.class);
                        startActivityForResult(intent, REFRESH_DATA_REQUEST);
                    }
                });
            } else if (id == 4) {
                moreLayout.addText(item.getString("school"), getResources().getColor(R.color.global));
                // The education value is mapped to a label through the array_education resource.
                moreLayout.setMoreText(Utils.getArrayStr(item.getString("education"), R.array.array_education));
                moreLayout.addText("点击查看", Color.RED, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), EducationAuthActivity.class);
                        startActivityForResult(intent, REFRESH_DATA_REQUEST);
                    }
                });
            } else if (id == 5) {
                moreLayout.setMoreText(item.getString("name"));
                moreLayout.addText("通过职业认证", getResources().getColor(R.color.gray));
                moreLayout.addText(item.getString("name"), getResources().getColor(R.color.global));
                moreLayout.addText(item.getString("mobile"), getResources().getColor(R.color.global));
                moreLayout.addText("点击查看", Color.RED, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), OccupationAuthActivity.class);
                        startActivityForResult(intent, REFRESH_DATA_REQUEST);
                    }
                });
            }
            // The title is set after the type-specific content, for every passed item.
            moreLayout.setTitle(item.getString("title"));
        }
        // Not-passed rows are appended at the end of the list, after the fixed children.
        for (int i = 0; i < authFailInfo.size(); i++) {
            if (i == 0) {
                // The "not verified" header is made visible on the first item only, so an empty
                // array leaves its visibility unchanged.
                mTvUnAuth.setVisibility(View.VISIBLE);
            }
            MoreLayout moreLayout = new MoreLayout(getContext());
            mLlAuthList.addView(moreLayout);
            JSONObject item = authFailInfo.getJSONObject(i);
            moreLayout.setTitle(item.getString("title"));
            // Each not-passed row shows "未认证" in black. It uses type 0 and a zero icon value, and
            // the whole row is clickable.
            moreLayout.setMoreTextColor(getResources().getColor(R.color.black));
            moreLayout.setMoreText("未认证");
            moreLayout.setMoreIc(0);
            moreLayout.setType(0);
            int id = item.getIntValue("id");
            if (id == 1) {
                // The whole row opens the verification screen for a result, matching the ids used
                // for passed rows.
                moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), IdAuthActivity.class);
                        startActivityForResult(intent, REFRESH_DATA_REQUEST);
                    }
                });
            } else if (id == 2) {
                moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), CarAuthActivity.class);
                        startActivityForResult(intent, REFRESH_DATA_REQUEST);
                    }
                });
            } else if (id == 3) {
                moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), HouseAuthActivity.class);
                        startActivityForResult(intent, REFRESH_DATA_REQUEST);
                    }
                });
            } else if (id == 4) {
                moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), EducationAuthActivity.class);
                        startActivityForResult(intent, REFRESH_DATA_REQUEST);
                    }
                });
            } else if (id == 5) {
                moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), OccupationAuthActivity.class);
                        startActivityForResult(intent, REFRESH_DATA_REQUEST);
                    }
                });
            }
        }
        // The list is rebuilt in place: placeholder first, then the parsed photos. The same list
        // instance stays attached to the adapter, so notifyDataSetChanged is enough.
        mListPhoto.clear();
        PhotoBean photoBean = new PhotoBean();
        photoBean.id = "-1";
        mListPhoto.add(photoBean);
        mListPhoto.addAll(JSON.parseArray(data.getString("photo"), PhotoBean.class));
        mPhotoAdapter.notifyDataSetChanged();
        // The count excludes the placeholder. For example, 4 photos give size 5 and the label
        // "照片(4)".
        mTvPhotoNum.setText(String.format(Locale.CANADA, "照片(%d)", mListPhoto.size() - 1));

        // From here the guarded click cases in onClick become active.
        mUserInfo = JSON.parseObject(data.getString("userinfo"), UserBean.class);

        if (!isTemp) {
            // Only server data updates the app-wide user. The same "userinfo" JSON is parsed a
            // second time into the smaller SimpleUserBean.
            SimpleUserBean simpleUserBean = JSON.parseObject(data.getString("userinfo"), SimpleUserBean.class);
            AppContext.getInstance().updateUserInfo(simpleUserBean);
        }
        // is_vip is a string parsed through StringUtils.toInt. Only the value 1 sets the expiry
        // text; otherwise the text is left as it was.
        if (StringUtils.toInt(mUserInfo.is_vip) == 1) {
            mTvVipTime.setText("会员到期时间: " + mUserInfo.vip_end_time);
        }
        // Runs after mUserInfo is set, and sets the name to the plain nickname. The branch below
        // may then override it.
        fillUInfoUi();
        // A matchmaker flag of 1 shows the three matchmaker rows and keeps the plain nickname. Any
        // other value hides them and appends the age, so nickname "abc" with age 28 becomes "abc
        // 28岁".
        if (data.getIntValue("matchmaker") == 1) {
            mRlApplyMatchmaker.setVisibility(View.VISIBLE);
            mLvMengYue11.setVisibility(View.VISIBLE);
            mLvUploadXfMessage.setVisibility(View.VISIBLE);
        } else {
            mRlApplyMatchmaker.setVisibility(View.GONE);
            mLvMengYue11.setVisibility(View.GONE);
            mLvUploadXfMessage.setVisibility(View.GONE);
            mTvName.setText(mUserInfo.user_nicename + "   " + mUserInfo.age + "岁");
        }

        // The count is shown as the raw string from the response.
        mTvBeckoningCount.setText(data.getString("beckoning_count"));
    }

    /**
     * Removes every MoreLayout row from mLlAuthList. The loop only stops when exactly three
     * children remain, so it relies on the layout's own non-MoreLayout children numbering three.
     */
    private void recoveryAuthItem() {
        while (mLlAuthList.getChildCount() != 3) {
            // Removing at index i shifts the next child into i, and the loop then moves past it.
            // Adjacent rows can therefore survive one pass, which is why the outer while repeats
            // passes until only three children are left.
            for (int i = 0; i < mLlAuthList.getChildCount(); i++) {
                if (mLlAuthList.getChildAt(i).getClass() == MoreLayout.class) {
                    mLlAuthList.removeViewAt(i);
                }
            }
        }
    }
}
