/*
 * Static helpers for opening a chat, signing into the Hyphenate IM client, choosing an
 * authentication path and logging out. showChat asks the server whether the current user may chat,
 * then opens the chat screen or shows an upgrade prompt. Both login overloads sign into EMClient
 * and save the user through AppContext. They then open the next screen and finish the calling
 * activity. selectAuthType turns a dialog choice into either a native screen or an H5 page, and
 * calls a login overload first when needLogin is set. loginOut clears open activities, the IM
 * session and local user data before returning to the start screen.
 */
package com.fendenix.mu.ui.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.AppManager;
import com.fendenix.mu.Config;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.bean.SimpleUserBean;
import com.fendenix.mu.ui.H5Activity;
import com.fendenix.mu.ui.RegAuthActivity;
import com.fendenix.mu.ui.SelectActionActivity;
import com.fendenix.mu.utils.DialogHelp;
import com.fendenix.mu.utils.TLog;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class Common {

    /**
     * Shows a wait dialog, asks Api.requestChat whether the AppContext uid may chat with touid,
     * and closes the dialog on success and on error alike.
     */
    public static void showChat(final Context context, final String touid) {
        final ProgressDialog progressDialog = DialogHelp.getWaitDialog(context, "正在获取信息...");
        progressDialog.show();
        Api.requestChat(AppContext.getInstance().getUid(), touid, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                progressDialog.dismiss();
                // When checkoutApiReturn gives null, nothing more happens beyond the dialog
                // already being closed.
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    JSONObject jsonObject = JSON.parseObject(res);
                    // Code 1001 opens no chat; it shows a prompt whose positive button leads to
                    // the VIP purchase screen.
                    if (jsonObject.getIntValue("code") == 1001) {
                        new MaterialDialog.Builder(context).content("普通会员每日5次畅聊，升级加V无限畅聊")
                                .positiveText("即刻开通").onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                UIHelp.showBuyVipActivity(context);
                            }
                        }).show();
                    } else if (jsonObject.getIntValue("code") == 0) {
                        UIHelp.showChatActivity(touid, jsonObject.getJSONObject("info").getString("avatar"),
                                jsonObject.getJSONObject("info").getString("user_nicename"), context);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A network failure only closes the dialog and shows a retry toast.
                progressDialog.dismiss();
                AppContext.showToast("网络错误，请稍后重试");
            }
        });
    }

    /**
     * Signs into EMClient with the user id as username and the id plus a fixed string as password;
     * on success it opens clz and finishes the calling activity.
     */
    public static void login(final Activity context, final SimpleUserBean user, final Class clz) {
        final ProgressDialog progressDialog = DialogHelp.getWaitDialog(context, "正在登陆...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        EMClient.getInstance().login(user.id, user.id + "IM_PASSWORD_SUFFIX", new EMCallBack() {
            @Override
            public void onSuccess() {
                // Local groups and conversations are loaded right after login, before the user is
                // saved and the next screen opens.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                TLog.log("登录聊天服务器成功！");
                // The user is saved only on IM success, so a failed IM login leaves no stored user
                // and keeps the caller open.
                AppContext.getInstance().saveUserInfo(user);
                // The IM callback is not guaranteed to run on the main thread, so closing the
                // dialog and navigating are posted with runOnUiThread.
                context.runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        Intent intent = new Intent(AppContext.getInstance(), clz);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("EXIT", true);
                        context.startActivity(intent);
                        // finish() removes the login screen, so Back does not return to it.
                        context.finish();
                    }

                });

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                // On failure the dialog closes and the toast appends the IM error message and code
                // to a fixed text.
                context.runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        AppContext.showToast("登陆IM服务器失败" + message + code);
                    }
                });
            }
        });
    }

    /**
     * Same IM login flow as the class-based overload, but the success target is always H5Activity,
     * given the url and title extras.
     */
    public static void login(final Activity context, final SimpleUserBean user, final String url, final String title) {
        final ProgressDialog progressDialog = DialogHelp.getWaitDialog(context, "正在登陆...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        EMClient.getInstance().login(user.id, user.id + "IM_PASSWORD_SUFFIX", new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                TLog.log("登录聊天服务器成功！");
                AppContext.getInstance().saveUserInfo(user);
                context.runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        // 打开H5页面
                        Intent intent = new Intent(AppContext.getInstance(), H5Activity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("EXIT", true);
                        context.startActivity(intent);
                        context.finish();
                    }

                });

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                context.runOnUiThread(new Runnable() {
                    public void run() {

                        progressDialog.dismiss();
                        AppContext.showToast("登陆IM服务器失败" + message + code);
                    }

                });
            }
        });
    }

    /**
     * Lists the choices from R.array.array_reg_auth_type. Position 0 leads to RegAuthActivity.
     * Every other position leads to the H5 page at Config.APPLY_MATCHMAKER plus the user id.
     */
    public static void selectAuthType(final Activity context, final SimpleUserBean simpleUserBean, final boolean needLogin) {
        new MaterialDialog.Builder(context).title("请选择认证方式").items(R.array.array_reg_auth_type)
                .positiveText("取消").canceledOnTouchOutside(false).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                if (position == 0) {
                    // With needLogin the target opens only after IM login succeeds, and context is
                    // then finished; without it the target opens at once and context stays.
                    if (needLogin) {
                        Common.login(context, simpleUserBean, RegAuthActivity.class);
                    } else {
                        UIHelp.showRegAuthActivity(context);
                    }
                } else {
                    if (needLogin) {
                        // Example: for user id 42 at position 1 with needLogin, the URL is
                        // Config.APPLY_MATCHMAKER followed by "42", shown in H5Activity after
                        // login.
                        Common.login(context, simpleUserBean, Config.APPLY_MATCHMAKER + simpleUserBean.id,
                                "申请私人管家认证");
                    } else {
                        UIHelp.showH5Page(context, Config.APPLY_MATCHMAKER + simpleUserBean.id, "申请私人管家认证");
                    }
                }
            }
        }).show();
    }

    //退出登录
    public static void loginOut(Context context){
        //关闭之前的activity
        AppManager.getInstance().clearActivitiesAndServices();
        //退出聊天登录
        EMClient.getInstance().logout(true);
        //清除个人信息
        AppContext.getInstance().Logout();
        //清除缓存
        AppContext.getInstance().clearAppCache();
        //跳转到登录页重新登录
        Intent loginIntent = new Intent(AppContext.getInstance(), SelectActionActivity.class);
        // As in the login paths, FLAG_ACTIVITY_CLEAR_TOP and the EXIT extra go with the intent;
        // the start screen is launched from the passed context after earlier activities were
        // cleared.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginIntent.putExtra("EXIT", true);
        context.startActivity(loginIntent);
    }
}
