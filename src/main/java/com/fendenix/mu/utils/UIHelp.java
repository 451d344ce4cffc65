/*
 * Static launchers for the app's screens. Each method builds an explicit Intent for one screen,
 * puts that screen's input into extras under fixed string keys, and starts it from the Context,
 * Activity or Fragment the caller passes in. The class keeps no state, so the methods can be
 * called in any order. The key strings written here have to match the ones each screen reads, so
 * renaming a key means changing both places. Two other paths exist: the edit-info overloads start
 * their screen for a result, and showShareDialog shows a fragment instead of starting an activity.
 */
package com.fendenix.mu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.fendenix.mu.AppConfig;
import com.fendenix.mu.bean.DynamicBean;
import com.fendenix.mu.bean.SelectObjBean;
import com.fendenix.mu.bean.UserBean;
import com.fendenix.mu.bean.VipPrivilegeDetailBean;
import com.fendenix.mu.db.DemoDBManager;
import com.fendenix.mu.fragment.ShareDialogFragment;
import com.fendenix.mu.fragment.UserCenterFragment;
import com.fendenix.mu.ui.ActivityListActivity;
import com.fendenix.mu.ui.AreaListActivity;
import com.fendenix.mu.ui.AreaUserListActivity;
import com.fendenix.mu.ui.BaseInfoActivity;
import com.fendenix.mu.ui.BeckoningListActivity;
import com.fendenix.mu.ui.BlackListActivity;
import com.fendenix.mu.ui.BuyVipActivity;
import com.fendenix.mu.ui.ChatActivity;
import com.fendenix.mu.ui.ClubPageActivity;
import com.fendenix.mu.ui.DynamicDetailActivity;
import com.fendenix.mu.ui.EditISayActivity;
import com.fendenix.mu.ui.EditUserDetailInfoActivity;
import com.fendenix.mu.ui.FindPwdActivity;
import com.fendenix.mu.ui.FullEditApplyMatchmakerInfoActivity;
import com.fendenix.mu.ui.H5Activity;
import com.fendenix.mu.ui.HomePageActivity;
import com.fendenix.mu.ui.HomeRecordActivity;
import com.fendenix.mu.ui.InterestActivity;
import com.fendenix.mu.ui.LoginActivity;
import com.fendenix.mu.ui.MainActivity;
import com.fendenix.mu.ui.MatchmakerAddUserActivity;
import com.fendenix.mu.ui.MatchmakerUsersListActivity;
import com.fendenix.mu.ui.PayElevenActivity;
import com.fendenix.mu.ui.PhotoDetailActivity;
import com.fendenix.mu.ui.PushDynamicActivity;
import com.fendenix.mu.ui.RegAuthActivity;
import com.fendenix.mu.ui.RegIdAuthActivity;
import com.fendenix.mu.ui.RegisterActivity;
import com.fendenix.mu.ui.ReportActivity;
import com.fendenix.mu.ui.ScreenActivity;
import com.fendenix.mu.ui.SelectLabelsActivity;
import com.fendenix.mu.ui.SelectObjectInfoActivity;
import com.fendenix.mu.ui.SelectSexActivity;
import com.fendenix.mu.ui.TestRecommendActivity;
import com.fendenix.mu.ui.UploadAvatarActivity;
import com.fendenix.mu.ui.VipPrivilegeDetailActivity;
import com.fendenix.mu.ui.WebActivityActivity;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * Holds no fields and every method is static, so there is nothing to set up before calling any of
 * them.
 */
public class UIHelp {
    /**
     * Uses the fragment's own startActivityForResult, so the result goes back to this fragment's
     * onActivityResult with request code UserCenterFragment.REFRESH_DATA_REQUEST. The host
     * activity would see a different, support-library-adjusted code.
     */
    public static void showEditDetailInfoActivity(Fragment fragment, String title, String key, String defaultStr, String prompt) {
        Intent intent = new Intent(fragment.getContext(), EditUserDetailInfoActivity.class);
        intent.putExtra("prompt", prompt);
        // The input length bounds are fixed at 1 to 300 under the keys "max_l" and "min_l".
        // Callers cannot change them.
        intent.putExtra("max_l", 300);
        intent.putExtra("min_l", 1);
        intent.putExtra("key", key);
        intent.putExtra("title", title);
        intent.putExtra("default", defaultStr);
        fragment.startActivityForResult(intent, UserCenterFragment.REFRESH_DATA_REQUEST);
    }
    /**
     * Activity overload with no prompt parameter: it sends an empty prompt and the literal request
     * code 1, so the caller's onActivityResult has to check for 1.
     */
    public static void showEditDetailInfoActivity(Activity activity, String title, String key, String defaultStr) {
        Intent intent = new Intent(activity, EditUserDetailInfoActivity.class);
        intent.putExtra("prompt", "");
        intent.putExtra("max_l", 300);
        intent.putExtra("min_l", 1);
        intent.putExtra("key", key);
        intent.putExtra("title", title);
        intent.putExtra("default", defaultStr);
        activity.startActivityForResult(intent, 1);
    }
    /**
     * Like every plain launcher here, it calls context.startActivity without
     * FLAG_ACTIVITY_NEW_TASK. Pass an Activity context, because Android refuses to start an
     * activity from a non-Activity context without that flag.
     */
    public static void showScreenActivity(Context context) {
        Intent intent = new Intent(context, ScreenActivity.class);
        context.startActivity(intent);
    }
    public static void showSelectAvatarActivity(Context context) {
        Intent intent = new Intent(context, UploadAvatarActivity.class);
        context.startActivity(intent);
    }
    public static void showActivityListActivity(Context context) {
        Intent intent = new Intent(context, ActivityListActivity.class);
        context.startActivity(intent);
    }
    public static void showBuyVipActivity(Context context) {
        Intent intent = new Intent(context, BuyVipActivity.class);
        context.startActivity(intent);
    }
    public static void showRegisterActivity(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    public static void showFindPwdActivity(Context context) {
        Intent intent = new Intent(context, FindPwdActivity.class);
        context.startActivity(intent);
    }
    /**
     * Saves the peer as an EaseUser contact in DemoDBManager before opening the chat. Only userId
     * goes into the Intent, so the nickname and avatar reach the chat screen only through that
     * saved contact.
     */
    public static void showChatActivity(String userId, String avatar, String nickname, Context context) {
        EaseUser easeUser = new EaseUser(userId);
        easeUser.setNickname(nickname);
        // The avatar is always appended to AppConfig.MAIN_URL, with no check for an existing http
        // prefix as Utils.getHttpUrl does. Callers must pass a relative path.
        easeUser.setAvatar(AppConfig.MAIN_URL + avatar);
        DemoDBManager.getInstance().saveContact(easeUser);
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static void showReportActivity(Context context, String id) {
        Intent intent = new Intent(context, ReportActivity.class);
        // The id being reported goes under the key "userId", the same key the chat launcher uses.
        intent.putExtra("userId", id);
        context.startActivity(intent);
    }
    public static void showBlackListActivity(Context context) {
        Intent intent = new Intent(context, BlackListActivity.class);
        context.startActivity(intent);
    }
    /**
     * putExtra with a UserBean only compiles because UserBean is Serializable or Parcelable. The
     * bean travels in the Intent, not as a shared reference.
     */
    public static void showPhotoDetailActivity(UserBean userBean, Context context) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        intent.putExtra("user_info", userBean);
        context.startActivity(intent);
    }
    public static void showBeckoningListActivity(Context context) {
        Intent intent = new Intent(context, BeckoningListActivity.class);
        context.startActivity(intent);
    }
    public static void showHomeRecordActivity(Context context) {
        Intent intent = new Intent(context, HomeRecordActivity.class);
        context.startActivity(intent);
    }
    public static void showHomePagerActivity(Context context, String touid) {
        Intent intent = new Intent(context, HomePageActivity.class);
        // The target user id goes under the lower-case key "touid".
        intent.putExtra("touid", touid);
        context.startActivity(intent);
    }
    public static void showH5Page(Context context, String url, String title) {
        Intent intent = new Intent(context, H5Activity.class);
        // The URL and title are passed through unchanged. No base-URL prefix is added here.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
    public static void showEditSayActivity(Context context, String defaultStr) {
        Intent intent = new Intent(context, EditISayActivity.class);
        // Unlike the EditUserDetailInfoActivity launchers, the starting text goes under
        // "defaultStr", not "default", and no result is requested.
        intent.putExtra("defaultStr", defaultStr);
        context.startActivity(intent);
    }
    public static void showBaseInfoActivity(UserBean userInfo, Context context) {
        Intent intent = new Intent(context, BaseInfoActivity.class);
        // Several launchers use the same key "data" for different bean types (UserBean here,
        // SelectObjBean, DynamicBean, VipPrivilegeDetailBean). Each screen reads its own type.
        intent.putExtra("data", userInfo);
        context.startActivity(intent);
    }
    public static void showSelectObjInfoActivity(SelectObjBean selectObjInfo, Context context) {
        Intent intent = new Intent(context, SelectObjectInfoActivity.class);
        intent.putExtra("data", selectObjInfo);
        context.startActivity(intent);
    }
    public static void showMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }
    public static void showTestRecommend(int sex, Context context) {
        Intent intent = new Intent(context, TestRecommendActivity.class);
        // The sex is sent as an int extra, so the screen has to read it with getIntExtra.
        intent.putExtra("sex", sex);
        context.startActivity(intent);
    }
    public static void showSelectSexActivity(Context context) {
        Intent intent = new Intent(context, SelectSexActivity.class);
        context.startActivity(intent);
    }
    public static void showLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
    public static void showInterestActivity(Context context) {
        Intent intent = new Intent(context, InterestActivity.class);
        context.startActivity(intent);
    }
    /**
     * The parameter order is name then id, but the id is stored under "cid". Both are Strings, so
     * swapped arguments at a call site still compile.
     */
    public static void showPersonalInterest(Context context, String name, String id) {
        Intent intent = new Intent(context, SelectLabelsActivity.class);
        intent.putExtra("cid", id);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }
    public static void showPushDynamicActivity(Context context) {
        Intent intent = new Intent(context, PushDynamicActivity.class);
        context.startActivity(intent);
    }
    public static void showDynamicDetailActivity(Context context, DynamicBean dynamicBean) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("data", dynamicBean);
        context.startActivity(intent);
    }
    public static void showAreaListActivity(Context context) {
        Intent intent = new Intent(context, AreaListActivity.class);
        context.startActivity(intent);
    }
    public static void showAreaUserListActivity(Context context, String cid) {
        Intent intent = new Intent(context, AreaUserListActivity.class);
        // The area id goes under "cid", the same key showPersonalInterest uses for its category
        // id.
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }
    public static void showMatchmakerAddUserActivity(Context context) {
        Intent intent = new Intent(context, MatchmakerAddUserActivity.class);
        context.startActivity(intent);
    }
    /**
     * The parameter named uid is stored under the key "mid".
     */
    public static void showMatchmakerUsersListActivity(Context context, String uid) {
        Intent intent = new Intent(context, MatchmakerUsersListActivity.class);
        intent.putExtra("mid", uid);
        context.startActivity(intent);
    }
    /**
     * The parameter order (url, pic, title, body) differs from the order the extras are written
     * in. Only the argument order at the call site matters.
     */
    public static void showWebActivityActivity(Context context, String url, String pic, String title, String body) {
        Intent intent = new Intent(context, WebActivityActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("body", body);
        intent.putExtra("pic", pic);
        context.startActivity(intent);
    }
    /**
     * The arguments are attached with setArguments before show(), because a fragment's arguments
     * cannot be set once it is added. They are also restored when the FragmentManager recreates
     * the fragment.
     */
    public static void showShareDialog(FragmentManager fragmentManager, String title, String des, String img_url, String share_url) {
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("des", des);
        args.putString("img_url", img_url);
        args.putString("share_url", share_url);
        shareDialogFragment.setArguments(args);
        // "ShareDialogFragment" is the tag for finding the dialog with findFragmentByTag. Each
        // call creates and shows a new instance, even if one is already showing.
        shareDialogFragment.show(fragmentManager, "ShareDialogFragment");
    }
    public static void showPayElevenActivity(Context context, String m_id) {
        Intent intent = new Intent(context, PayElevenActivity.class);
        // The id goes under "m_id", keeping the parameter's underscore spelling.
        intent.putExtra("m_id", m_id);
        context.startActivity(intent);
    }
    public static void showVipPrivilegeDetailActivity(Context context, VipPrivilegeDetailBean vipPrivilegeDetailBean) {
        // The VipPrivilegeDetailBean must be Serializable or Parcelable to go into the Intent
        // under "data".
        Intent intent = new Intent(context, VipPrivilegeDetailActivity.class);
        intent.putExtra("data", vipPrivilegeDetailBean);
        context.startActivity(intent);
    }
    public static void showFullEditApplyMatchMakerInfoActivity(Context context) {
        Intent intent = new Intent(context, FullEditApplyMatchmakerInfoActivity.class);
        context.startActivity(intent);
    }
    public static void showRegAuthActivity(Context context) {
        Intent intent = new Intent(context, RegAuthActivity.class);
        context.startActivity(intent);
    }
    public static void showRegIdAuthActivity(Context context) {
        Intent intent = new Intent(context, RegIdAuthActivity.class);
        context.startActivity(intent);
    }
    public static void showClubPageActivity(Context context, String id) {
        Intent intent = new Intent(context, ClubPageActivity.class);
        // This launcher alone uses an upper-case key, "CLUB_ID", for its id.
        intent.putExtra("CLUB_ID", id);
        context.startActivity(intent);
    }
}
