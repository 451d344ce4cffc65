/*
 * Settings screen. It shows the app version and the "invisible home-page visit" checkbox, and
 * sends the other taps to help, about and share web pages, feedback, the blacklist, the update
 * check, cache clearing and logout. The checkbox state is cached in SharedPreferences under
 * "visible_visit_state_temp". requestData uses that cache and asks the server only when nothing is
 * stored yet. Both server callbacks write the cache back, so later visits skip the request.
 * Tapping the checkbox does not flip it locally: the server's reply decides the new state, or a
 * membership dialog appears instead.
 */
package com.fendenix.mu.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppConfig;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.Config;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.ui.common.Common;
import com.fendenix.mu.utils.SharedPreUtil;
import com.fendenix.mu.utils.TDevice;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.UpdateManage;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.iv_switch_invisible_home_page)
    ImageView mIvInvisibleHomePage;
    @BindView(R.id.tv_version)
    TextView mTvVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        setActionBarTitle("设置");
        mTvVersion.setText("当前版本" + TDevice.getVersionName());
        requestData(false);
    }

    @Override
    public void requestData(boolean isCache) {
        // An empty default means nothing is cached. "1" shows the pressed checkbox, and any other
        // stored string shows the normal one.
        String visible_state = SharedPreUtil.getString(this, "visible_visit_state_temp", "");
        if (!TextUtils.isEmpty(visible_state)) {
            if (visible_state.equals("1")) {
                mIvInvisibleHomePage.setImageResource(R.drawable.checkbox_pressed);
            } else {
                mIvInvisibleHomePage.setImageResource(R.drawable.checkbox_normal);
            }
        } else {
            //获取设置信息
            Api.requestGetUserSettingInfo(mUserId, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // When Utils.checkoutApiReturn yields null, neither the cache nor the checkbox
                    // changes, and the next opening asks the server again.
                    String res = Utils.checkoutApiReturn(s);
                    if (res != null) {
                        JSONObject object = JSON.parseObject(res);
                        // The value is cached as a string but tested below as an int. For example,
                        // a reply with is_visible_visit_home 1 stores "1" and shows the pressed
                        // checkbox, and the next requestData reads "1" from the cache without a
                        // request.
                        SharedPreUtil.put(SettingActivity.this, "visible_visit_state_temp", object.getString("is_visible_visit_home"));
                        // fastjson's getIntValue gives 0 for a missing key, so an absent field
                        // shows the unchecked box.
                        if (object.getIntValue("is_visible_visit_home") == 1) {
                            mIvInvisibleHomePage.setImageResource(R.drawable.checkbox_pressed);
                        } else {
                            mIvInvisibleHomePage.setImageResource(R.drawable.checkbox_normal);
                        }
                    }
                }
            });
        }
    }

    @OnClick({R.id.iv_switch_invisible_home_page, R.id.lv_black_list, R.id.lv_check_new, R.id.lv_clear_cache, R.id.lv_about, R.id.lv_share, R.id.tv_login_out, R.id.lv_help, R.id.lv_feed_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_switch_invisible_home_page:
                //隐身访问
                Api.requestOpenVisibleVisitHome(mUserId, mUserToken, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        String res = Utils.checkoutApiReturn(s);
                        if (res != null) {
                            JSONObject object = JSON.parseObject(res);
                            // Code 0 is the success path, and 1001 leads to the membership prompt
                            // below. Any other code is ignored, so the checkbox keeps its current
                            // image.
                            if (object.getIntValue("code") == 0) {
                                if (object.getJSONObject("info").getIntValue("action") == 1) {
                                    SharedPreUtil.put(SettingActivity.this, "visible_visit_state_temp", "1");
                                    mIvInvisibleHomePage.setImageResource(R.drawable.checkbox_pressed);
                                } else if (object.getJSONObject("info").getIntValue("action") == 0) {
                                    SharedPreUtil.put(SettingActivity.this, "visible_visit_state_temp", "0");
                                    mIvInvisibleHomePage.setImageResource(R.drawable.checkbox_normal);
                                }
                            } else if (object.getIntValue("code") == 1001) {
                                // The dialog has only a positive button, and pressing it opens the
                                // VIP purchase screen.
                                new MaterialDialog.Builder(SettingActivity.this)
                                        .content("购买3个月及以上的会员服务可使用此功能，请及时购买")
                                        .positiveText("即刻开通")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                UIHelp.showBuyVipActivity(SettingActivity.this);
                                            }
                                        })
                                        .show();
                            }
                        }
                    }
                });
                break;
            // HELP
            case R.id.lv_help:
                // Built from AppConfig.MAIN_URL, which SplashActivity assigns at startup, so this
                // link follows whichever host entry that screen chose.
                UIHelp.showH5Page(SettingActivity.this, AppConfig.MAIN_URL + "/index.php?g=portal&m=page&a=newslist", "帮助与反馈");
                break;
            case R.id.lv_feed_back:
                startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
                break;
            // 黑名单
            case R.id.lv_black_list:
                UIHelp.showBlackListActivity(SettingActivity.this);
                break;
            //检查最新版本
            case R.id.lv_check_new:
                checkNewVersion();
                break;
            //清除缓存
            case R.id.lv_clear_cache:
                // The toast appears as soon as clearAppCache returns, with no result check.
                AppContext.getInstance().clearAppCache();
                AppContext.showToast("缓存清理完成");
                break;
            //关于我们
            case R.id.lv_about:
                UIHelp.showH5Page(SettingActivity.this, AppConfig.MAIN_URL + "/index.php?g=portal&m=page&a=news&id=4", "关于我们");
                break;
            //分享得会员
            case R.id.lv_share:
                // The user id is appended directly to Config.FREE_VIP to form the share page
                // address.
                UIHelp.showH5Page(SettingActivity.this, Config.FREE_VIP + mUserId, "分享得会员");
                break;
            case R.id.tv_login_out:
                Common.loginOut(SettingActivity.this);
                break;
        }
    }

    private void checkNewVersion() {
        // A new UpdateManage is created on every tap, with updateCheck called with true.
        new UpdateManage().create(SettingActivity.this).updateCheck(true);
    }


}
