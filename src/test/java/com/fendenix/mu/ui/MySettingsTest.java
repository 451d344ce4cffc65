/*
 * Robolectric tests for the "我的" tab's visitor list, settings screen, black list and feedback, run
 * against the in-process test server and reusing openMeTab, submit and tap from MyProfileTest.
 * Each loginNewUser or login call makes that user the current one, so the order of those calls
 * decides who visits whom and who later opens the settings. visit() starts another user's home
 * page through the app's own helper and waits for it to load, which is how visits reach the
 * server's visit list. Server-side state (VIP months, visits, blocked ids, feedbacks) is changed
 * or read directly on server.store() around the UI actions.
 */
package com.fendenix.mu.ui;

import static com.fendenix.mu.ui.MyProfileTest.openMeTab;
import static com.fendenix.mu.ui.MyProfileTest.submit;
import static com.fendenix.mu.ui.MyProfileTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.AppTestBase;
import com.fendenix.mu.R;
import com.fendenix.mu.server.Store;
import com.fendenix.mu.server.User;
import com.fendenix.mu.utils.UIHelp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The "我的" tab's visitors and settings screens, and feedback. */
public class MySettingsTest extends AppTestBase {

    /** The logged-in user opens another user's home page, as the app's lists do. */
    private static void visit(User to) {
        // The SelectActionActivity only serves as the screen that the home page is started from.
        SelectActionActivity from = Robolectric.buildActivity(SelectActionActivity.class).setup().get();
        UIHelp.showHomePagerActivity(from, String.valueOf(to.id));
        HomePageActivity page = follow(HomePageActivity.class);
        // The wait ends once the visited user's nickname is shown, so the page has loaded before
        // the next login.
        waitFor(() -> page.mTvName.getText().toString().startsWith(to.get("user_nicename")));
    }

    private static SettingActivity openSettings() {
        MainActivity main = openMeTab();
        click(main.findViewById(R.id.iv_setting));
        return follow(SettingActivity.class);
    }

    private static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void visitsAreRecordedAndListedWithTheVipCheck() {
        User me = loginNewUser(2);
        // first and then second each log in and visit me, so me gets two visits in that order.
        User first = loginNewUser(1);
        visit(me);
        User second = loginNewUser(1);
        visit(me);
        // Switches back to me to read the visitor list.
        login(me);
        MainActivity main = openMeTab();
        click(main.findViewById(R.id.ll_home_record));
        HomeRecordActivity records = follow(HomeRecordActivity.class);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.my_recycleView);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2 && row(list, 1) != null);
        // The newest visit comes first: second at row 0, first at row 1.
        assertEquals("测试" + second.id, ((TextView) row(list, 0).findViewById(R.id.item_tv_name)).getText().toString());
        assertEquals("测试" + first.id, ((TextView) row(list, 1).findViewById(R.id.item_tv_name)).getText().toString());

        // me has no VIP set in this test: tapping the older visitor brings up the VIP notice,
        // while the newer one at row 0 opens that user's home page.
        tap(list, 1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("只有加V会员才能享受此功能", latestDialog().getContentView().getText().toString());
        tap(list, 0);
        Intent home = nextStarted();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(String.valueOf(second.id), home.getStringExtra("touid"));

        // Two visitors ended load-more; a refresh that brings a full page of 20 takes it up again.
        for (int i = 0; i < 20; i++) {
            Store.Visit v = new Store.Visit();
            // Each of the 20 extra visitors is a new user sharing the same phone and password.
            v.uid = server.store().newUser("13700000000", "123456").id;
            v.touid = me.id;
            server.store().visits.add(v);
        }
        // Sets the refreshing state and calls onRefresh directly, as a pull-down would.
        records.mSwipeRefreshLayout.setRefreshing(true);
        records.onRefresh();
        // The refresh brings the first page of 20 out of 22 visits.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 20);
        // Scrolling to the last row triggers load-more, which adds the remaining 2.
        list.scrollToPosition(20);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 22);
    }

    @Test
    public void invisibleBrowsingNeedsThreeMonthsOfVip() {
        User other = loginNewUser(1);
        User me = loginNewUser(2);
        SettingActivity settings = openSettings();
        click(settings.findViewById(R.id.iv_switch_invisible_home_page));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("购买3个月及以上的会员服务可使用此功能，请及时购买", latestDialog().getContentView().getText().toString());
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(BuyVipActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, me.invisible);

        // One month of VIP is still refused. Clearing the dialog record makes the next wait see a
        // newly shown dialog, not the earlier one.
        server.store().setVip(me.id, 1);
        ShadowDialog.reset();
        click(settings.findViewById(R.id.iv_switch_invisible_home_page));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals(0, me.invisible);

        // Three months is enough, and the switch is confirmed by the server record rather than the
        // UI.
        server.store().setVip(me.id, 3);
        click(settings.findViewById(R.id.iv_switch_invisible_home_page));
        waitFor(() -> me.invisible == 1);
        // With invisible browsing on, visiting another user adds no visit record.
        int visits = server.store().visits.size();
        visit(other);
        assertEquals(visits, server.store().visits.size());
    }

    @Test
    public void updateCheckComparesTheInstalledVersion() {
        loginNewUser(1);
        SettingActivity settings = openSettings();
        // The installed version name is "1.0", and the check against the server reports it as the
        // latest.
        assertEquals("当前版本1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        click(settings.findViewById(R.id.lv_check_new));
        waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // With no network the wait dialog goes and the user is told.
        offline();
        click(settings.findViewById(R.id.lv_check_new));
        awaitNetworkIdle();
        assertFalse(dialogShown());
        assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
        online();

        String pkg = settings.getPackageName();
        // Lowering the installed versionName to "0.9" makes the server's version newer, so the
        // update dialog appears.
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(pkg).versionName = "0.9";
        click(settings.findViewById(R.id.lv_check_new));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = latestDialog();
        assertEquals("发现新版本", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download is opened as a VIEW intent on the server's apk URL.
        assertEquals(server.store().baseUrl() + "/data/catalog/mu-1.0.0.apk", download.getDataString());
    }

    @Test
    public void settingsEntriesAndLogOut() throws Exception {
        loginNewUser(2);
        SettingActivity settings = openSettings();
        // A file placed in the cache directory must be gone after clearing the cache.
        File cached = new File(settings.getCacheDir(), "img.tmp");
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        click(settings.findViewById(R.id.lv_clear_cache));
        assertFalse(cached.exists());
        assertEquals("缓存清理完成", ShadowToast.getTextOfLatestToast());

        click(settings.findViewById(R.id.lv_help));
        Intent help = nextStarted();
        assertEquals("帮助与反馈", help.getStringExtra("title"));
        assertTrue(help.getStringExtra("url").endsWith("g=portal&m=page&a=newslist"));
        click(settings.findViewById(R.id.lv_about));
        assertEquals("关于我们", nextStarted().getStringExtra("title"));
        click(settings.findViewById(R.id.lv_black_list));
        follow(BlackListActivity.class);

        // Logging out starts SelectActionActivity, clears the login and closes the settings
        // screen.
        click(settings.findViewById(R.id.tv_login_out));
        assertEquals(SelectActionActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(AppContext.getInstance().isLogin());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void feedbackIsStoredWithItsPicture() throws Exception {
        User me = loginNewUser(1);
        SettingActivity settings = openSettings();
        click(settings.findViewById(R.id.lv_feed_back));
        FeedBackActivity feedback = follow(FeedBackActivity.class);
        ((TextView) feedback.findViewById(R.id.et_input_body)).setText("照片加载很慢");
        submit(feedback);
        // A body alone is refused; the contact must be filled in as well.
        assertEquals("请完善问题描述", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((TextView) feedback.findViewById(R.id.et_input_contact)).setText("13912345678");
        devicePicture("slow.png", "slow picture".getBytes("UTF-8"));
        grantPhotoPermissions();
        click(feedback.findViewById(R.id.iv_add_photo));
        pickPictures("slow.png");
        // Feedbacks are appended, so the new one is at index before.
        int before = server.store().feedbacks.size();
        submit(feedback);
        waitFor(feedback::isFinishing);
        assertEquals("问题已经提交", ShadowToast.getTextOfLatestToast());
        JSONObject stored = server.store().feedbacks.get(before);
        assertEquals(String.valueOf(me.id), stored.getString("uid"));
        assertEquals("照片加载很慢", stored.getString("body"));
        assertEquals("13912345678", stored.getString("contact"));
        // The version sent is the installed versionName.
        assertEquals("1.0", stored.getString("version"));
        assertEquals(1, stored.getJSONArray("pics").size());
    }

    @Test
    public void feedbackAndUnblockThatFailOfflineLeaveTheScreenUsable() {
        User other = loginNewUser(2);
        User me = loginNewUser(1);
        // The block is added on the server before the list is opened, so the list shows exactly
        // that one user.
        me.blocked.add(other.id);
        SettingActivity settings = openSettings();
        click(settings.findViewById(R.id.lv_black_list));
        BlackListActivity black = follow(BlackListActivity.class);
        waitFor(() -> black.mRecyclerView.getChildCount() == 1);
        // The black list's action-bar view is pressed and its row tapped while online, before the
        // offline attempts below.
        submit(black);
        click(black.mRecyclerView.getChildAt(0));
        click(settings.findViewById(R.id.lv_feed_back));
        FeedBackActivity feedback = follow(FeedBackActivity.class);
        ((TextView) feedback.findViewById(R.id.et_input_body)).setText("照片加载很慢");
        ((TextView) feedback.findViewById(R.id.et_input_contact)).setText("13912345678");

        offline();
        submit(black);
        awaitNetworkIdle();
        assertFalse(dialogShown());
        // The offline request failed, so the server still has the user blocked.
        assertTrue(me.blocked.contains(other.id));
        submit(feedback);
        awaitNetworkIdle();
        assertFalse(dialogShown());
        assertFalse(feedback.isFinishing());
    }
}
