/*
 * Robolectric tests that log a user into the in-process test server, open MainActivity's fifth tab
 * ("我的"), act on its views and the screens they start, and then check both the on-screen text and
 * the server-side User record (info, select, photos, labels, avatar). The static helpers here are
 * shared, and MySettingsTest imports openMeTab, submit and tap. Screens are driven in call order:
 * a started screen is built with follow, and a result it sets only reaches the screen that started
 * it after returnResult is called. Several tests switch the network off with offline() and back on
 * with online(), so a failed request can be checked before the same action succeeds.
 */
package com.fendenix.mu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.AppTestBase;
import com.fendenix.mu.R;
import com.fendenix.mu.fragment.EditSelectObjectFragment;
import com.fendenix.mu.fragment.EditUserBaseFragment;
import com.fendenix.mu.server.User;
import com.fendenix.mu.utils.SharedPreUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The "我的" tab and the screens it opens: my page, editing, avatar, photos, interests. */
public class MyProfileTest extends AppTestBase {

    /** MainActivity with its "我的" tab selected and my page loaded. */
    static MainActivity openMeTab() {
        // setup() takes the activity through create, start and resume, so its tab host and views
        // exist before the tab is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 4 is the fifth tab, which the class comment calls the "我的" tab.
        main.mTabHost.getTabWidget().getChildTabViewAt(4).performClick();
        // Runs the fragment commit started by the tab switch now, so the page's views are attached
        // before findViewById looks for tv_id.
        main.getSupportFragmentManager().executePendingTransactions();
        TextView id = (TextView) main.findViewById(R.id.tv_id);
        // The ID line reads "UID:" plus the logged-in uid only after the profile has loaded; for
        // uid 7 the wait ends on "UID:7".
        waitFor(() -> id.getText().toString().equals("UID:" + AppContext.getInstance().getUid()));
        return main;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The right-hand text of a LineControllerView row. */
    static String content(View root, int id) {
        // Assumes the row is a ViewGroup whose second child is a TextView; any other layout throws
        // a ClassCastException.
        return ((TextView) ((ViewGroup) root.findViewById(id)).getChildAt(1)).getText().toString();
    }

    /** Turns the wheels of the latest picker dialog to these positions and taps "确定". */
    static void pick(int... positions) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // Wheels are matched to positions by index, so positions[0] goes to the first NumberPicker
        // found. Wheels without a position keep their value, and passing more positions than there
        // are wheels throws.
        List<NumberPicker> wheels = views(root, NumberPicker.class, new ArrayList<>());
        for (int i = 0; i < positions.length; i++) {
            wheels.get(i).setValue(positions[i]);
        }
        // The dialog applies the values only when its "确定" button is pressed.
        findText(root, "确定").performClick();
    }

    /** Taps a row of a list once it is laid out. */
    static void tap(RecyclerView list, int position) {
        // The row is looked up again after the wait because the list may only lay it out once its
        // data has arrived.
        waitFor(() -> row(list, position) != null);
        row(list, position).performClick();
    }

    /** Hands a finished screen's result back to the screen that started it, as Android does. */
    static void returnResult(Activity from, Activity finished) {
        // Robolectric does not carry a result between separately built activities, so the finished
        // screen's result code and data are fed into the starter's onActivityResult, matched by
        // the intent that started it.
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static void submit(android.support.v7.app.AppCompatActivity a) {
        // The support action bar's custom view works as the screen's submit button; a screen
        // without a support action bar throws here.
        a.getSupportActionBar().getCustomView().performClick();
    }

    @Test
    public void meTabShowsMyStoredProfile() {
        User me = loginNewUser(2);
        me.info.put("birthday", "1990-1-1");
        me.info.put("work_city", "深圳");
        me.info.put("introduce", "喜欢旅行");
        me.info.put("family_situation", "父母健在");
        // One stored photo is what makes the page show "照片(1)" below.
        server.store().addPhoto(me, "/data/catalog/me1.png", "");
        server.store().setVip(me.id);
        MainActivity main = openMeTab();

        // The age comes from the server's own Store.age, so the expected text does not depend on
        // today's date. Name and age are separated by three spaces.
        assertEquals("测试" + me.id + "   " + com.fendenix.mu.server.Store.age("1990-1-1") + "岁", text(main, R.id.tv_name));
        assertEquals("工作生活在深圳", text(main, R.id.tv_address));
        assertEquals("喜欢旅行", text(main, R.id.tv_introduce));
        assertEquals("父母健在", content(main.getWindow().getDecorView(), R.id.lv_family_situation));
        // Only the year prefix of the expiry date is checked: one year after the current year.
        assertTrue(text(main, R.id.tv_vip_time).startsWith("会员到期时间: " + (java.time.LocalDate.now().getYear() + 1)));
        assertEquals("照片(1)", text(main, R.id.tv_photo_num));
        assertEquals("0", text(main, R.id.tv_beckoning_count));
        // The matchmaker row stays hidden for an ordinary user; aMatchmakerGetsItsOwnRows covers
        // the other case.
        assertEquals(View.GONE, main.findViewById(R.id.lv_mengyue_11).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_un_auth).getVisibility());
        assertNotNull(findText(main.findViewById(R.id.ll_auth_list), "身份认证"));

        // Each click below is checked against the screen or intent it starts, in the same order as
        // the clicks.
        click(main.findViewById(R.id.iv_setting));
        follow(SettingActivity.class);
        click(main.findViewById(R.id.ll_beckoning));
        assertEquals(BeckoningListActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main.findViewById(R.id.rl_buy_vip));
        assertEquals(BuyVipActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main.findViewById(R.id.ll_love_manage));
        assertEquals("婚恋管家", nextStarted().getStringExtra("title"));
        click(main.findViewById(R.id.rl_my_profit));
        // The profit page URL must carry the user's uid and token as its last query parameters.
        assertTrue(nextStarted().getStringExtra("url").endsWith("&uid=" + me.id + "&token=" + me.token));
    }

    @Test
    public void rowsThatShowMyDataWaitForItToLoad() {
        loginNewUser(2);
        // Going offline before the tab opens means the profile never loads.
        offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mTabHost.getTabWidget().getChildTabViewAt(4).performClick();
        awaitNetworkIdle();
        for (int id : new int[]{R.id.rl_introduce, R.id.rl_my_profit, R.id.lv_family_situation}) {
            click(main.findViewById(id));
        }
        // A null next intent shows that none of the three rows started a screen without loaded
        // data.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aMatchmakerGetsItsOwnRows() {
        User me = loginNewUser(2);
        // Set on the server record before the tab opens, so the tab's profile load returns the
        // matchmaker flag.
        me.matchmaker = 1;
        MainActivity main = openMeTab();
        // The matchmaker rows only become visible after the profile has loaded, so this waits
        // rather than asserting at once.
        waitFor(() -> main.findViewById(R.id.lv_mengyue_11).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lv_upload_xf_message).getVisibility());
        click(main.findViewById(R.id.lv_mengyue_11));
        assertEquals(String.valueOf(me.id), nextStarted().getStringExtra("m_id"));
    }

    static <T extends Fragment> T page(EditUserInfoActivity edit, Class<T> cls) {
        // Returns the first attached fragment of the class. getFragments can also hold fragments
        // of other types, which are skipped.
        for (Fragment f : edit.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    @Test
    public void basicFieldsAreSavedOneByOneAndReadBack() {
        User me = loginNewUser(1);
        MainActivity main = openMeTab();
        click(main.findViewById(R.id.tv_edit_info));
        EditUserInfoActivity edit = follow(EditUserInfoActivity.class);
        View base = page(edit, EditUserBaseFragment.class).getView();
        // A new user's nickname is "测试" plus the id, so this wait ends once the base page has
        // loaded.
        waitFor(() -> content(base, R.id.lv_name).equals("测试" + me.id));
        assertEquals("请选择", content(base, R.id.lv_year_income));

        click(base.findViewById(R.id.lv_year_income));
        // Income wheel value 3 shows as "8-12万" but is stored as code "4", so on this page the
        // wheel value and the stored code differ.
        pick(3);
        waitFor(() -> content(base, R.id.lv_year_income).equals("8-12万"));
        assertEquals("4", me.get("income"));
        click(base.findViewById(R.id.lv_height));
        // Height wheel value 30 is shown and stored as 170, so this wheel starts at 140.
        pick(30);
        waitFor(() -> content(base, R.id.lv_height).equals("170"));
        assertEquals("170", me.get("height"));

        click(base.findViewById(R.id.lv_name));
        FullChangeInfoActivity name = follow(FullChangeInfoActivity.class);
        ((TextView) name.findViewById(R.id.et_input)).setText("一二三四五六七");
        submit(name);
        assertEquals("昵称长度不能小于2大于6", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        ((TextView) name.findViewById(R.id.et_input)).setText("小明");
        submit(name);
        // The screen closes only after the server accepts the change.
        waitFor(name::isFinishing);
        assertEquals("小明", me.get("user_nicename"));
    }

    @Test
    public void longTextOver300IsRefusedAndAGoodOneSaved() {
        User me = loginNewUser(2);
        MainActivity main = openMeTab();
        click(main.findViewById(R.id.lv_family_situation));
        EditUserDetailInfoActivity detail = follow(EditUserDetailInfoActivity.class);
        assertEquals("家庭情况", detail.getTitle().toString());
        StringBuilder longText = new StringBuilder();
        // 301 characters, one over the 300-character limit.
        for (int i = 0; i < 301; i++) {
            longText.append('字');
        }
        ((TextView) detail.findViewById(R.id.et_input)).setText(longText);
        submit(detail);
        assertEquals("内容长度不能小于1大于300", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        // The rejected text never reached the server; the new user's value still reads as an empty
        // string.
        assertEquals("", me.get("family_situation"));
        ((TextView) detail.findViewById(R.id.et_input)).setText("   ");
        submit(detail);
        waitFor(() -> "内容为1-300个字".equals(ShadowToast.getTextOfLatestToast()));
        awaitNetworkIdle();
        assertFalse(detail.isFinishing());

        ((TextView) detail.findViewById(R.id.et_input)).setText("兄妹两人");
        submit(detail);
        waitFor(detail::isFinishing);
        assertEquals("兄妹两人", me.get("family_situation"));
        // The main page only refreshes the row once it receives the detail screen's result.
        returnResult(main, detail);
        waitFor(() -> content(main.getWindow().getDecorView(), R.id.lv_family_situation).equals("兄妹两人"));
    }

    @Test
    public void partnerCriteriaAndWhatISayAreSaved() {
        User me = loginNewUser(1);
        MainActivity main = openMeTab();
        click(main.findViewById(R.id.tv_edit_info));
        EditUserInfoActivity edit = follow(EditUserInfoActivity.class);
        // The "择偶标准" page is opened by tapping its tab text, not by an id.
        findText(edit.getWindow().getDecorView(), "择偶标准").performClick();
        View sel = page(edit, EditSelectObjectFragment.class).getView();
        waitFor(() -> content(sel, R.id.lv_year_income).equals("不限"));

        click(sel.findViewById(R.id.lv_year_income));
        // Unlike the base page, here wheel value 2 matches the stored code "2", shown as "3-5万".
        pick(2);
        waitFor(() -> content(sel, R.id.lv_year_income).equals("3-5万"));
        assertEquals("2", me.select.get("income"));
        click(sel.findViewById(R.id.lv_age));
        // Two wheels, lower bound then upper: values 7 and 5 give "25-30", which is stored as that
        // text rather than as a code.
        pick(7, 5);
        waitFor(() -> content(sel, R.id.lv_age).equals("25-30"));
        assertEquals("25-30", me.select.get("age"));
        click(sel.findViewById(R.id.lv_work_year_num));
        pick(3);
        waitFor(() -> content(sel, R.id.lv_work_year_num).equals("3-5年"));
        assertEquals("3", me.select.get("work_year_num"));

        click(sel.findViewById(R.id.rl_edit_say));
        EditISayActivity say = follow(EditISayActivity.class);
        // Submitting with nothing typed is refused on the screen with a toast.
        submit(say);
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        ((TextView) say.findViewById(R.id.et_input)).setText("希望你善良");
        submit(say);
        waitFor(say::isFinishing);
        assertEquals("希望你善良", me.select.get("say"));
    }

    /** The bytes that the server serves for one of its paths. */
    static byte[] served(String path) throws Exception {
        // Fetches the path from the test server's base URL; try-with-resources closes the stream
        // even if reading fails.
        try (java.io.InputStream in = new java.net.URL(server.store().baseUrl() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void avatarIsUploadedAndKept() throws Exception {
        User me = loginNewUser(2);
        MainActivity main = openMeTab();
        click(main.findViewById(R.id.iv_avatar));
        UploadAvatarActivity upload = follow(UploadAvatarActivity.class);
        click(upload.findViewById(R.id.btn_save_pic));
        assertEquals("请选择上传图片", ShadowToast.getTextOfLatestToast());

        // The picture's bytes are known text, so the served file can be compared with it byte for
        // byte after the upload.
        devicePicture("face.png", "face picture".getBytes("UTF-8"));
        grantPhotoPermissions();
        click(upload.findViewById(R.id.btn_select_pic));
        pickPictures("face.png");
        // The first save is made offline: the wait dialog must close and a network-error toast
        // must be shown before the save is retried online.
        offline();
        click(upload.findViewById(R.id.btn_save_pic));
        awaitNetworkIdle();
        assertFalse(dialogShown());
        assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
        online();
        click(upload.findViewById(R.id.btn_save_pic));
        waitFor(upload::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(me.avatar.startsWith("/data/upload/"));
        // The app's cached login user must carry the same avatar path as the server record.
        assertEquals(me.avatar, AppContext.getInstance().getLoginUser().avatar);
        // Reading the file back from the server proves the upload stored the picture's bytes
        // unchanged.
        assertEquals("face picture", new String(served(me.avatar), "UTF-8"));
        returnResult(main, upload);
        // The file name is the text after the last '/': for "/data/upload/a.png" it is "a.png".
        // The cached home info must mention it once the result is delivered.
        String name = me.avatar.substring(me.avatar.lastIndexOf('/') + 1);
        waitFor(() -> SharedPreUtil.getString(main, "user_home_info_temp", "").contains(name));
    }

    @Test
    public void photosAreAddedListedAndDeleted() throws Exception {
        User me = loginNewUser(1);
        MainActivity main = openMeTab();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rv_photo);
        // The grid has a first cell even with no photos; tapping that cell opens AddPhotoActivity.
        waitFor(() -> row(grid, 0) != null);
        assertEquals("照片(0)", text(main, R.id.tv_photo_num));
        row(grid, 0).performClick();
        AddPhotoActivity add = follow(AddPhotoActivity.class);
        submit(add);
        assertEquals("请选择上传图片", ShadowToast.getTextOfLatestToast());
        devicePicture("hill.png", "hill picture".getBytes("UTF-8"));
        devicePicture("lake.png", "lake picture".getBytes("UTF-8"));
        grantPhotoPermissions();
        RecyclerView tiles = (RecyclerView) add.findViewById(R.id.my_recycleView);
        waitFor(() -> row(tiles, 0) != null);
        row(tiles, 0).performClick();
        pickPictures("hill.png", "lake.png");
        // The tile list grows to 3 entries once both pictures are picked.
        waitFor(() -> tiles.getAdapter().getItemCount() == 3);
        ((TextView) add.findViewById(R.id.et_input)).setText("周末爬山");
        submit(add);
        waitFor(add::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, me.photos.size());
        // The message is attached to the first stored photo.
        assertEquals("周末爬山", me.photos.get(0).msg);

        returnResult(main, add);
        // Both the count and a third grid cell must appear; tapping that cell opens the full photo
        // list.
        waitFor(() -> text(main, R.id.tv_photo_num).equals("照片(2)") && row(grid, 2) != null);
        row(grid, 2).performClick();
        PhotoListActivity list = follow(PhotoListActivity.class);
        RecyclerView listed = (RecyclerView) list.findViewById(R.id.recyclerView);
        waitFor(() -> listed.getAdapter().getItemCount() == 2 && row(listed, 0) != null);
        row(listed, 0).performClick();
        PhotoDetailActivity detail = follow(PhotoDetailActivity.class);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) detail.findViewById(R.id.my_viewPage);
        waitFor(() -> pager.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_del).getVisibility());
        click(detail.findViewById(R.id.iv_del));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> pager.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, me.photos.size());
    }

    @Test
    public void editsThatFailOfflineLeaveTheScreenUsable() throws Exception {
        loginNewUser(1);
        MainActivity main = openMeTab();
        click(main.findViewById(R.id.lv_family_situation));
        EditUserDetailInfoActivity detail = follow(EditUserDetailInfoActivity.class);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rv_photo);
        tap(grid, 0);
        AddPhotoActivity add = follow(AddPhotoActivity.class);
        devicePicture("hill.png", "hill picture".getBytes("UTF-8"));
        grantPhotoPermissions();
        RecyclerView tiles = (RecyclerView) add.findViewById(R.id.my_recycleView);
        tap(tiles, 0);
        pickPictures("hill.png");
        // EditISayActivity is built directly rather than started from another screen, so all three
        // screens are open at once before going offline.
        EditISayActivity say = Robolectric.buildActivity(EditISayActivity.class).setup().get();
        ((TextView) detail.findViewById(R.id.et_input)).setText("兄妹两人");
        ((TextView) say.findViewById(R.id.et_input)).setText("希望你善良");

        offline();
        // Each screen is submitted offline in turn; after the network is idle none may leave a
        // wait dialog or close.
        for (AppCompatActivity a : new AppCompatActivity[]{detail, add, say}) {
            submit(a);
            awaitNetworkIdle();
            // The screen's class name is the failure message, so a failing run shows which screen
            // broke.
            assertFalse(a.getClass().getSimpleName(), dialogShown());
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void labelsAreTickedAndACustomOneAdded() {
        User me = loginNewUser(2);
        MainActivity main = openMeTab();
        click(main.findViewById(R.id.rl_interest));
        // Built from the started intent so InterestActivity gets its extras; the controller is
        // kept to pause and resume the screen later.
        ActivityController<InterestActivity> interest = Robolectric.buildActivity(InterestActivity.class, nextStarted()).setup();
        RecyclerView classes = (RecyclerView) interest.get().findViewById(R.id.my_recycleView);
        waitFor(() -> row(classes, 0) != null);
        row(classes, 0).performClick();
        SelectLabelsActivity select = follow(SelectLabelsActivity.class);
        RecyclerView labels = (RecyclerView) select.findViewById(R.id.my_recycleView);
        waitFor(() -> row(labels, 1) != null);
        // The number of offered labels, taken before the custom one is added, is also the position
        // the custom label will take.
        int offered = labels.getAdapter().getItemCount();
        tap(labels, 0);
        tap(labels, 1);

        click(select.findViewById(R.id.rl_add_label));
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText("读书会");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        // The custom label is appended to the end of the list, at position offered.
        waitFor(() -> labels.getAdapter().getItemCount() == offered + 1);
        tap(labels, offered);
        // The first submit is offline and must leave no dialog; the online retry then closes the
        // screen.
        offline();
        submit(select);
        awaitNetworkIdle();
        assertFalse(dialogShown());
        online();
        submit(select);
        waitFor(select::isFinishing);

        String cid = getIntentCid(select);
        List<String> names = new ArrayList<>();
        // Labels are stored per class id as string pairs, printed here as name-flag.
        for (String[] l : me.labels.get(cid)) {
            names.add(l[0] + "-" + l[1]);
        }
        // Two ticked offered labels plus the custom one, which comes last as "读书会-1".
        assertEquals(3, names.size());
        assertEquals("读书会-1", names.get(2));
        // Pausing and resuming the interest screen makes it show the newly saved label.
        interest.pause().resume();
        waitFor(() -> findText(interest.get().getWindow().getDecorView(), "读书会") != null);
    }

    static String getIntentCid(Activity a) {
        return a.getIntent().getStringExtra("cid");
    }

    @Test
    public void guestOnTheMeTabIsSentToLogIn() {
        // Logged out before MainActivity is built, so opening the tab finds no user.
        AppContext.getInstance().Logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mTabHost.getTabWidget().getChildTabViewAt(4).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        follow(LoginActivity.class);
        // Sending the guest to log in also closes MainActivity.
        assertTrue(main.isFinishing());
    }
}
