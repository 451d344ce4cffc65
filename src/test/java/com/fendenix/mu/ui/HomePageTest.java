/*
 * Runs Robolectric tests of another user's home page and the screens it leads to: its profile
 * parts, the like lists, the daily chat limit, blocking, reporting, the fairness rule on detail
 * sections, sharing and web pages, and redirects for guests. Each test creates a logged-in viewer
 * and a target user with target() in the in-process store. It opens the page with open(), which
 * goes through UIHelp.showHomePagerActivity as the app's lists do, and checks both the views and
 * the store. Several tests switch users with login partway through, to see the same relation from
 * the other side. Each BeckoningListActivity is read through list(), which waits for its tab
 * fragment to have a view.
 */
package com.fendenix.mu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.AppConfig;
import com.fendenix.mu.AppTestBase;
import com.fendenix.mu.R;
import com.fendenix.mu.server.User;
import com.fendenix.mu.utils.JavaScriptInterface;
import com.fendenix.mu.utils.UIHelp;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

public class HomePageTest extends AppTestBase {

    /**
     * A static counter, so each target made in this class's run gets a different phone number: the
     * first is "1365" + 5000000 = "13655000000", the next "13655000001".
     */
    private static int phones;

    /** A user with a name, a birthday, a workplace and two photos. */
    private static User target() {
        User to = server.store().newUser("1365" + (5000000 + phones++), "123456");
        to.sex = 2;
        to.perfectInfo = 1;
        to.info.put("user_nicename", "小芳" + to.id);
        to.info.put("birthday", "1995-5-1");
        to.info.put("work_province", "广东");
        to.info.put("work_city", "深圳");
        to.info.put("emotion_experience", "谈过一次恋爱");
        // The two photos give the "照片(2)" count and the two grid items that several tests tap.
        server.store().addPhoto(to, "/data/catalog/a.jpg", "");
        server.store().addPhoto(to, "/data/catalog/b.jpg", "");
        return to;
    }

    /** Opens the user's home page with the intent the app's lists use, and waits for it to fill. */
    private static HomePageActivity open(User to) {
        // Any started activity can serve as the sender for the intent. follow then picks up the
        // HomePageActivity that the call started.
        Activity from = Robolectric.buildActivity(SelectActionActivity.class).setup().get();
        UIHelp.showHomePagerActivity(from, String.valueOf(to.id));
        HomePageActivity page = follow(HomePageActivity.class);
        // The nickname arrives with the page's data load, so the page counts as filled once the
        // name view contains it.
        waitFor(() -> page.mTvName.getText().toString().contains(to.get("user_nicename")));
        return page;
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Taps the title bar's text action ("解除", "提交", ...). */
    private static void clickMore(Activity a) {
        // The text action lives in the support action bar's custom view, so the activity must be
        // an AppCompatActivity.
        click(((AppCompatActivity) a).getSupportActionBar().getCustomView());
    }

    private static int likeIcon(HomePageActivity page) {
        // Gives the resource id the heart drawable was made from, for comparing against mu_ta_like
        // and mu_ta_unlike.
        return shadowOf(page.mIvBeckoningState.getDrawable()).getCreatedFromResId();
    }

    private static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsTheUsersPageAndItsParts() {
        loginNewUser(1);
        User to = target();
        to.labels.put("1", new ArrayList<>(java.util.Collections.singletonList(new String[] {"游泳", "0"})));
        JSONObject id = new JSONObject();
        // An identity entry under key 1 in the passed state makes the success block visible. Child
        // 1 of the auth list then shows it with the stored name.
        id.put("state", com.fendenix.mu.server.Store.AUTH_PASSED);
        id.put("id_name", "王芳");
        id.put("id_number", "440301199505010000");
        to.auths.put(1, id);
        to.select.put("age", "28-35");
        to.select.put("height", "175-185");
        to.select.put("work_year_num", "3");
        HomePageActivity page = open(to);
        waitFor(() -> texts(page.mRecyclerViewLabels).contains("游泳"));
        assertEquals(View.VISIBLE, page.mLlAuthSuccess.getVisibility());
        assertTrue(texts(page.mLlAuthList.getChildAt(1)).containsAll(java.util.Arrays.asList("身份认证", "王芳")));
        // Tapping the entry expands it to show how the user was verified.
        click(page.mLlAuthList.getChildAt(1));
        assertTrue(texts(page.mLlAuthList.getChildAt(1)).contains("通过身份证认证"));
        // The name line is the nickname, three spaces, the age Store.age computes from the
        // birthday, then "岁". The expected value uses the same helper, so it stays correct on any
        // date.
        assertEquals(to.get("user_nicename") + "   " + com.fendenix.mu.server.Store.age("1995-5-1") + "岁", page.mTvName.getText().toString());
        assertEquals("照片(2)", page.mTvPhotoNum.getText().toString());
        assertEquals(2, page.mRecyclerViewPhoto.getAdapter().getItemCount());
        assertEquals("0", page.mTvBeckoningCount.getText().toString());
        // A viewer without VIP gets this prompt in place of the online state.
        assertEquals("开通加V会员 可查看TA在线状态", page.mTvLineState.getText().toString());
        assertTrue(texts(page.mTagGroupBaseInfo).contains("广东-深圳"));
        // The height range is shown with "cm" added; the age range is shown as stored.
        assertTrue(texts(page.mTagGroupSbInfo).containsAll(java.util.Arrays.asList("28-35", "175-185cm")));

        click(page, R.id.tag_group);
        BaseInfoActivity base = follow(BaseInfoActivity.class);
        assertTrue(texts(base.getWindow().getDecorView()).contains(to.get("user_nicename")));
        click(page, R.id.tag_group2);
        SelectObjectInfoActivity criteria = follow(SelectObjectInfoActivity.class);
        // The stored work_year_num "3" appears as "3-5年" in the criteria screen.
        assertEquals("3-5年", MyProfileTest.content(criteria.getWindow().getDecorView(), R.id.lv_work_year_num));

        // Children are laid out asynchronously, so the test waits for both photos before tapping
        // the first.
        waitFor(() -> page.mRecyclerViewPhoto.getChildCount() == 2);
        click(page.mRecyclerViewPhoto.getChildAt(0));
        PhotoDetailActivity photos = follow(PhotoDetailActivity.class);
        waitFor(() -> photos.mViewPager.getAdapter().getCount() == 2);
        // On someone else's photos the like button shows and delete is hidden. The user's own
        // photos, further down, show the reverse.
        assertEquals(View.VISIBLE, photos.mIvBeckoning.getVisibility());
        assertEquals(View.GONE, photos.mIvDel.getVisibility());

        // A VIP viewer sees the online state; the page is cached for the next visit.
        server.store().setVip(Integer.parseInt(AppContext.getInstance().getUid()));
        to.lastSeen = System.currentTimeMillis();
        HomePageActivity again = open(to);
        waitFor(() -> again.mTvLineState.getText().toString().equals("当前在线"));

        // On one's own page the photo page deletes instead.
        User me = target();
        // login switches the session to a second target, so open(me) shows the viewer's own page.
        login(me);
        HomePageActivity own = open(me);
        waitFor(() -> own.mRecyclerViewPhoto.getChildCount() == 2);
        click(own.mRecyclerViewPhoto.getChildAt(0));
        PhotoDetailActivity mine = follow(PhotoDetailActivity.class);
        waitFor(() -> mine.mViewPager.getAdapter().getCount() == 2);
        assertEquals(View.GONE, mine.mIvChat.getVisibility());
        click(mine.mIvDel);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Deleting removes the photo both from the pager and from the store's list.
        waitFor(() -> mine.mViewPager.getAdapter().getCount() == 1);
        assertEquals(1, me.photos.size());
    }

    @Test
    public void likeAndUnlikeFollowTheLists() {
        User me = loginNewUser(1);
        User to = target();
        HomePageActivity page = open(to);
        assertEquals(R.drawable.mu_ta_unlike, likeIcon(page));
        click(page, R.id.ll_follow);
        waitFor(() -> likeIcon(page) == R.drawable.mu_ta_like);
        // The heart's icon change is backed by the like in the store.
        assertTrue(server.store().likes(me.id, to.id));

        // Whom I liked: the row with the un-like heart.
        org.robolectric.android.controller.ActivityController<BeckoningListActivity> shown = Robolectric.buildActivity(
                BeckoningListActivity.class, new Intent(RuntimeEnvironment.getApplication(), BeckoningListActivity.class)).setup();
        BeckoningListActivity mine = shown.get();
        click(mine.mTabHost.getTabWidget().getChildTabViewAt(1));
        RecyclerView myList = list(mine, "xinyi");
        waitFor(() -> myList.getChildCount() == 1);
        assertTrue(texts(myList).get(0).startsWith(to.get("user_nicename")));

        // Who liked me, as the liked user sees it.
        login(to);
        BeckoningListActivity theirs = Robolectric.buildActivity(BeckoningListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BeckoningListActivity.class)).setup().get();
        RecyclerView likedMe = list(theirs, "xindong");
        waitFor(() -> likedMe.getChildCount() == 1);
        assertTrue(texts(likedMe).get(0).startsWith(me.get("user_nicename")));
        click(likedMe.getChildAt(0));
        // A row tap starts the liker's home page, with the liker's id in the "touid" extra.
        Intent home = nextStarted();
        assertEquals(String.valueOf(me.id), home.getStringExtra("touid"));
        // Rows in the "liked me" list hide the heart.
        assertFalse(likedMe.getChildAt(0).findViewById(R.id.iv_beckoning_state).isShown());

        // Back as the first user. myList still belongs to the first list screen, which is tapped
        // here to un-like.
        login(me);
        click(myList.getChildAt(0).findViewById(R.id.iv_beckoning_state));
        waitFor(() -> myList.getAdapter().getItemCount() == 0);
        assertFalse(server.store().likes(me.id, to.id));

        // Two quick un-likes, the second tapped before the first is answered, take off the two rows tapped.
        for (int i = 0; i < 3; i++) {
            // Each call likes a new target, so the user's list holds three rows.
            server.store().toggleLike(me.id, target().id);
        }
        shown.pause().stop();
        BeckoningListActivity again = Robolectric.buildActivity(BeckoningListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BeckoningListActivity.class)).setup().get();
        click(again.mTabHost.getTabWidget().getChildTabViewAt(1));
        RecyclerView three = list(again, "xinyi");
        // The adapter's own data list, held directly, shows removals without being fetched again.
        java.util.List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) three.getAdapter()).getData();
        // Three rows of data and at least two laid-out children are needed to tap rows 0 and 1.
        waitFor(() -> rows.size() == 3 && three.getChildCount() >= 2);
        // The row never tapped must be the only one left. If the second removal used a position
        // gone stale after the first removal, a different row would go.
        Object kept = rows.get(2);
        three.getChildAt(0).findViewById(R.id.iv_beckoning_state).performClick();
        okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
            Thread.yield();
        }
        three.getChildAt(1).findViewById(R.id.iv_beckoning_state).performClick();
        awaitNetworkIdle();
        assertEquals(java.util.Collections.singletonList(kept), rows);

        // Liking again from the photo page.
        click(page.mRecyclerViewPhoto.getChildAt(0));
        PhotoDetailActivity photos = follow(PhotoDetailActivity.class);
        awaitNetworkIdle();
        // With no like in place, the photo screen's button shows my_photo_like. After the tap it
        // switches to ta_unlike once the store records the like.
        assertEquals(R.drawable.my_photo_like, shadowOf(photos.mIvBeckoning.getDrawable()).getCreatedFromResId());
        click(photos.mIvBeckoning);
        waitFor(() -> server.store().likes(me.id, to.id));
        waitFor(() -> shadowOf(photos.mIvBeckoning.getDrawable()).getCreatedFromResId() == R.drawable.ta_unlike);
    }

    private static RecyclerView list(BeckoningListActivity a, String tag) {
        // Tab fragments and their views appear after the screen is set up, so the test waits for
        // both before looking up my_recycleView in the fragment's view.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return (RecyclerView) a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.my_recycleView);
    }

    @Test
    public void chatOpensForTheUserUntilTheDailyQuota() {
        User me = loginNewUser(1);
        // IM login comes first so the chat screen can send.
        imLogin(me);
        User to = target();
        HomePageActivity page = open(to);
        offline();
        // An offline tap must leave no dialog open and show the network error toast. The tap after
        // going online opens the chat.
        click(page, R.id.ll_chat);
        awaitNetworkIdle();
        assertFalse(dialogShown());
        assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
        online();
        click(page, R.id.ll_chat);
        ChatActivity chat = follow(ChatActivity.class);
        assertEquals(String.valueOf(to.id), chat.getIntent().getStringExtra("userId"));
        assertEquals(to.get("user_nicename"), chat.getTitle().toString());
        chat.mEtText.setText("你好");
        click(chat, R.id.btn_chat_send);
        waitFor(() -> texts(chat.mLvMessages).contains("你好"));
        // The stored conversation with the target starts with a message from the viewer.
        assertEquals(String.valueOf(me.id), EMClient.getInstance().chatManager().getMessages(String.valueOf(to.id)).get(0).getFrom());

        // Four more people today make five (one from the photo page); a sixth is refused, the first five stay open.
        for (int i = 0; i < 3; i++) {
            click(open(target()), R.id.ll_chat);
            follow(ChatActivity.class);
        }
        HomePageActivity fifth = open(target());
        waitFor(() -> fifth.mRecyclerViewPhoto.getChildCount() == 2);
        click(fifth.mRecyclerViewPhoto.getChildAt(0));
        click(follow(PhotoDetailActivity.class).mIvChat);
        follow(ChatActivity.class);
        HomePageActivity sixth = open(target());
        click(sixth, R.id.ll_chat);
        // The limit dialog names "5次". Its POSITIVE action leads to buying VIP.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().contains("5次"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        follow(BuyVipActivity.class);
        // A user already chatted with today still opens a chat after the limit is hit.
        click(page, R.id.ll_chat);
        follow(ChatActivity.class);

        // With VIP, the sixth user who was refused before now opens a chat.
        server.store().setVip(me.id);
        click(sixth, R.id.ll_chat);
        follow(ChatActivity.class);
    }

    /** Logs the user in to the IM stand-in, as Common.login does. */
    private static void imLogin(User u) {
        // The IM login uses the user's id as the name. onError turns a failed login into an
        // AssertionError.
        EMClient.getInstance().login(String.valueOf(u.id), u.id + "IM_PASSWORD_SUFFIX", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @Test
    public void blockThenUnblock() throws Exception {
        User me = loginNewUser(1);
        User to = target();
        // The target already likes the viewer, so "liked me" shows one row before the block. It
        // shows 0 after the block and 1 again after unblocking.
        server.store().toggleLike(to.id, me.id);
        HomePageActivity page = open(to);
        click(page, R.id.ll_black_report);
        // The block and report menu is a PopupWindow, read from the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.tv_black));
        waitFor(() -> me.blocked.contains(to.id));
        waitFor(() -> "拉黑成功".equals(latestToast()));
        assertTrue(me.blocked.contains(to.id));
        // Blocking also adds the user to the IM contact black list; unblocking takes them off
        // again.
        assertTrue(EMClient.getInstance().contactManager().getBlackListUsernames().contains(String.valueOf(to.id)));
        assertEquals(0, likedMe().getAdapter().getItemCount());

        // The blocked user cannot chat with the blocker.
        login(to);
        // As the blocked user, opening a chat with the blocker gives the "对方已将你拉黑" toast instead.
        click(open(me), R.id.ll_chat);
        waitFor(() -> "对方已将你拉黑".equals(latestToast()));
        login(me);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        click(settings, R.id.lv_black_list);
        BlackListActivity black = follow(BlackListActivity.class);
        waitFor(() -> black.mRecyclerView.getChildCount() == 1);
        assertTrue(texts(black.mRecyclerView).get(0).startsWith(to.get("user_nicename")));

        // Two taps on the title action with no row selected end in the toast below. A row is
        // tapped before the third tap goes through.
        clickMore(black);
        clickMore(black);
        assertEquals("请选择要解除黑名单的用户", latestToast());
        click(black.mRecyclerView.getChildAt(0));
        clickMore(black);
        waitFor(() -> black.mRecyclerView.getAdapter().getItemCount() == 0);
        assertFalse(me.blocked.contains(to.id));
        assertFalse(EMClient.getInstance().contactManager().getBlackListUsernames().contains(String.valueOf(to.id)));
        RecyclerView likedMe = likedMe();
        // Once unblocked, the liker shows again in "liked me".
        waitFor(() -> likedMe.getAdapter().getItemCount() == 1);
    }

    /** The "who liked me" tab, loaded. */
    private static RecyclerView likedMe() {
        BeckoningListActivity a = Robolectric.buildActivity(BeckoningListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BeckoningListActivity.class)).setup().get();
        RecyclerView rv = list(a, "xindong");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return rv;
    }

    @Test
    public void reportWithTypeTextAndPicture() throws Exception {
        User me = loginNewUser(1);
        User to = target();
        HomePageActivity page = open(to);
        click(page, R.id.ll_black_report);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_report));
        ReportActivity report = follow(ReportActivity.class);

        // The checks come in a fixed order: type, then text, then picture. Each toast shows which
        // one is still missing.
        clickMore(report);
        assertEquals("请选择举报类型", latestToast());
        click(report, R.id.lv_select_report_type);
        Dialog picker = ShadowDialog.getLatestDialog();
        String type = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.array_report_type)[1];
        android.widget.NumberPicker wheel = findWheel(picker.getWindow().getDecorView());
        wheel.setValue(1);
        assertTrue(clickText(picker.getWindow().getDecorView(), "确定"));
        clickMore(report);
        assertEquals("请填写举报内容", latestToast());
        report.mEtInput.setText("发广告");
        clickMore(report);
        assertEquals("请上传举报图片", latestToast());
        // The count before sending, so exactly one new report can be checked.
        int reports = server.store().reports.size();

        // One picture from the device's gallery, through the add tile.
        devicePicture("proof.jpg", new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        grantPhotoPermissions();
        // Before picking, the only child is the add tile. After one picture is picked, the count
        // is 2.
        waitFor(() -> report.mRecyclerView.getChildCount() == 1);
        click(report.mRecyclerView.getChildAt(0));
        pickPictures("proof.jpg");
        waitFor(() -> report.mRecyclerView.getAdapter().getItemCount() == 2);

        offline();
        clickMore(report);
        awaitNetworkIdle();
        assertFalse(dialogShown());
        assertEquals("网络错误，请稍后重试", latestToast());
        online();
        clickMore(report);
        waitFor(() -> "举报成功".equals(latestToast()));
        assertTrue(report.isFinishing());
        assertEquals(reports + 1, server.store().reports.size());
        JSONObject stored = server.store().reports.get(server.store().reports.size() - 1);
        assertEquals(me.id, stored.getIntValue("uid"));
        assertEquals(to.id, stored.getIntValue("touid"));
        assertEquals(type, stored.getString("type"));
        assertEquals("发广告", stored.getString("body"));
        assertEquals(1, stored.getJSONArray("pics").size());
    }

    private static android.widget.NumberPicker findWheel(View v) {
        // Searches depth first and returns the first NumberPicker under v, or null when the tree
        // has none.
        if (v instanceof android.widget.NumberPicker) {
            return (android.widget.NumberPicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.NumberPicker w = findWheel(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void detailSectionNeedsOnesOwnTextFirst() {
        User me = loginNewUser(1);
        User to = target();
        HomePageActivity page = open(to);
        // The viewer has no text of their own for this section, so the tap opens the fairness
        // dialog. Its NEGATIVE action opens the editor for that same key.
        click(page, R.id.rl_emotion_experience);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog fair = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(fair.getContentView().getText().toString().startsWith("基于公平原则"));
        fair.getActionButton(DialogAction.NEGATIVE).performClick();
        EditUserDetailInfoActivity edit = follow(EditUserDetailInfoActivity.class);
        assertEquals("emotion_experience", edit.getIntent().getStringExtra("key"));
        ((EditText) edit.findViewById(R.id.et_input)).setText("也谈过一次");
        clickMore(edit);
        waitFor(edit::isFinishing);
        // Saving the text writes it into the viewer's own stored info.
        assertEquals("也谈过一次", me.get("emotion_experience"));

        // With the viewer's own text in place, the same tap opens the bottom sheet showing the
        // target's text.
        click(page, R.id.rl_emotion_experience);
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("bottom_dialog") != null
                && ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("bottom_dialog")).getView() != null);
        View sheet = page.getSupportFragmentManager().findFragmentByTag("bottom_dialog").getView();
        assertEquals("谈过一次恋爱", ((TextView) sheet.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void shareAndWebPages() throws Exception {
        loginNewUser(1);
        User to = target();
        to.matchmaker = 1;
        HomePageActivity page = open(to);
        click(page, R.id.iv_share);
        // Idling the main looper lets the share dialog fragment be added before it is looked up by
        // tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment share = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment");
        click(share.getView().findViewById(R.id.iv_wechat));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, and the text sits in that inner intent's EXTRA_TEXT.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(to.get("user_nicename") + "的斑马人生个人主页"));
        // The shared text ends with the H5 home page URL for this target's id.
        assertTrue(text, text.endsWith(AppConfig.MAIN_URL + "/index.php?g=appApi&m=H5&a=home_page&touid=" + to.id));

        click(page, R.id.tv_yue_ta);
        H5Activity h5 = follow(H5Activity.class);
        assertEquals("私人助理", h5.getSupportActionBar().getTitle().toString());
        String url = shadowOf(h5.mWebView).getLastLoadedUrl();
        assertEquals(AppConfig.MAIN_URL + "/index.php?g=appApi&m=H5&a=adviser", url);
        // The "\\A" delimiter makes the Scanner return the whole response as one token, which must
        // contain the page title.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("私人助理"));
        }
        assertTrue(shadowOf(h5.mWebView).getJavascriptInterface(H5Activity.JS_INTERFACE_NAME) instanceof JavaScriptInterface);
    }

    @Test
    public void guestsAreSentToLogIn() {
        AppContext.getInstance().cleanLoginInfo();
        User to = target();
        HomePageActivity page = open(to);
        // Each of these five views sends a guest to LoginActivity. nextStarted takes one started
        // intent per click.
        for (int id : new int[] {R.id.ll_chat, R.id.ll_follow, R.id.ll_black_report, R.id.rl_family_situation, R.id.tv_line_state}) {
            click(page, id);
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        // The tap on the follow view as a guest left no like in the store.
        assertEquals(0, server.store().likeCount(to.id));
    }
}
