/*
 * Robolectric tests of the main screen's lists, run against the shared stub server. Each test puts
 * candidates in the server's store, builds MainActivity, switches to a tab and waits for its rows.
 * Filters are set by building ScreenActivity from the intent the list started, working its rows
 * and wheel dialogs, then handing its result code back to MainActivity by hand.
 * IndexFragment.screenParams is static and the store outlives each test, so before() empties the
 * filters. Each candidate gets a new phone number from the static counter made.
 */
package com.fendenix.mu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppTestBase;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.UserAdapter;
import com.fendenix.mu.bean.ListUserBean;
import com.fendenix.mu.server.Store;
import com.fendenix.mu.server.User;
import com.fendenix.mu.ui.AuthUserAreaActivity;
import com.fendenix.mu.ui.BuyVipActivity;
import com.fendenix.mu.ui.LoginActivity;
import com.fendenix.mu.ui.MainActivity;
import com.fendenix.mu.ui.ScreenActivity;
import com.fendenix.mu.ui.SelectActionActivity;
import com.fendenix.mu.ui.SelectSexActivity;

import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The main screen's two lists: guest browsing, filters, like and dislike from a row, the VIP gate. */
public class IndexBrowseTest extends AppTestBase {

    /**
     * Counts candidates across the whole run so that each phone number is new: 0 gives
     * "13610000000", 1 gives "13610000001". loginNewUser's own counter uses "139", so the two
     * never clash.
     */
    private static int made;

    @Before
    public void before() throws Exception {
        // The filter map is static and outlives a test, so an age filter left by one test would
        // narrow the next test's list.
        clearFilters();
    }

    /**
     * Empties the static map that holds the filter screen's choices, the map the VIP test checks
     * for "education".
     */
    public static void clearFilters() throws Exception {
        IndexFragment.screenParams.clear();
    }

    /** A server user with a complete profile (not logged in on the device), the newest of all. */
    public static User newCandidate(int sex, String name) {
        User u = server.store().newUser("136" + (10000000 + made++), "123456");
        u.sex = sex;
        u.perfectInfo = 1;
        u.info.put("user_nicename", name);
        // A fixed birthday gives every candidate the same age unless a test overrides it, as the
        // age-filter test does for the older one.
        u.info.put("birthday", "1995-1-1");
        return u;
    }

    /**
     * setup() takes the activity through create, start, resume and visible, with no intent.
     */
    public static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The cast is unchecked because findFragmentByTag returns a plain Fragment; a wrong F fails
     * only where the caller uses it.
     */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F tab(MainActivity main, String tag) {
        ((FragmentTabHost) main.findViewById(R.id.main_tab_host)).setCurrentTabByTag(tag);
        // Runs the work that the tab change posted, so that the tab's fragment is added before it
        // is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (F) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The list's rows once its first page has come. */
    public static List<ListUserBean> loaded(RecyclerView rv) {
        // Lets the main looper run until the adapter holds rows; an empty list after about 10 s
        // fails the test, for example when no candidate matches the filters.
        waitFor(() -> !((UserAdapter) rv.getAdapter()).getData().isEmpty());
        return ((UserAdapter) rv.getAdapter()).getData();
    }

    /** The row of the data item at index, scrolled into view. */
    public static View row(RecyclerView rv, int index) {
        // Unlike the base class's row of the same signature, index counts data items, not adapter
        // positions. With one header, index 0 gives position 1 and index -1 gives position 0, the
        // header row.
        int pos = ((UserAdapter) rv.getAdapter()).getHeaderLayoutCount() + index;
        rv.scrollToPosition(pos);
        // Scrolling alone does not bind the row; idling lays it out, so the view holder lookup
        // does not come back null.
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Sets the stub picker's wheels to these values and presses "确定". */
    private static void pick(Dialog dialog, int... values) {
        // collect walks the dialog depth first, so values go to the wheels in the order they
        // appear: pick(d, 22, 5) sets the first wheel to 22 and the second to 5. It needs at least
        // as many values as there are wheels.
        List<View> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), found);
        int w = 0;
        for (View v : found) {
            if (v instanceof NumberPicker) {
                ((NumberPicker) v).setValue(values[w++]);
            }
        }
        for (View v : found) {
            // Taps every button reading "确定", then idles so that the choice reaches the screen.
            if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) {
                v.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds the view itself before its children, depth first.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void guestChoosesASexAndBrowsesOnlyTheFirstPage() {
        // Eleven is one more than the page of ten asserted below, so a second page exists if
        // load-more is let through.
        for (int i = 0; i < 11; i++) {
            newCandidate(2, "游客看" + i);
        }
        Activity select = Robolectric.buildActivity(SelectActionActivity.class).setup().get();
        select.findViewById(R.id.iv_test).performClick();
        follow(SelectSexActivity.class).findViewById(R.id.iv_sex_woman).performClick();
        MainActivity main = follow(MainActivity.class);
        IndexTabNewFragment home = tab(main, "index_tab");
        List<ListUserBean> rows = loaded(home.mRvMainList);
        // A guest gets a first page of ten rows, and each row has the sex the guest chose (2).
        assertEquals(10, rows.size());
        for (ListUserBean u : rows) {
            assertEquals(2, server.store().user(Integer.parseInt(u.id)).sex);
        }
        assertTrue(texts(row(home.mRvMainList, 0)).contains(rows.get(0).user_nicename));
        // Index -1 is the header row: it shows "读书会" and a banner of two pages.
        View header = row(home.mRvMainList, -1);
        waitFor(() -> texts(header).contains("读书会"));
        assertEquals(2, ((Banner) header.findViewById(R.id.banner)).getViewPager().getAdapter().getCount());

        // scrolled to the end, a guest's load-more stops without a second page
        home.mRvMainList.scrollToPosition(home.mRvMainList.getAdapter().getItemCount() - 1);
        // Scrolling to the last row asks for the next page; for a guest the adapter marks
        // load-more as ended, and the row count stays at ten.
        waitFor(() -> ((UserAdapter) home.mRvMainList.getAdapter()).isLoadMoreEnd());
        assertEquals(10, rows.size());

        // the entries that need an account send a guest to the login
        home.getView().findViewById(R.id.iv_screen).performClick();
        // The filter button is one of the entries that need an account, so a guest is sent to
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // once logged in, the same list goes on past the first page; pages lost to the network are asked again
        loginNewUser(1);
        // With no network the refresh fails; awaitNetworkIdle lets the failure callback run, and
        // the spinner must still stop.
        offline();
        home.onRefresh();
        awaitNetworkIdle();
        assertFalse(home.mSwipeRefreshLayout.isRefreshing());
        online();
        home.onRefresh();
        waitFor(() -> !home.mSwipeRefreshLayout.isRefreshing());
        // Load-more fails offline, so the footer shows the retry text; tapping it once back online
        // loads past the first ten rows.
        offline();
        home.mRvMainList.scrollToPosition(home.mRvMainList.getAdapter().getItemCount() - 1);
        View[] footer = new View[1];
        waitFor(() -> (footer[0] = findText(home.mRvMainList, "加载失败，请点我重试")) != null);
        online();
        click(footer[0]);
        waitFor(() -> rows.size() > 10);
    }

    @Test
    public void anAgeFilterNarrowsTheHomeListAndResetBringsItBack() {
        loginNewUser(1);
        User older = newCandidate(2, "四十二岁");
        // The current year minus 42 makes this candidate 42 or 41, depending on the birthday
        // check, so inside 40-45.
        older.info.put("birthday", (Calendar.getInstance().get(Calendar.YEAR) - 42) + "-1-1");
        User younger = newCandidate(2, "三十一岁");

        MainActivity main = main();
        IndexTabNewFragment home = tab(main, "index_tab");
        // Waits until the unfiltered list shows the younger one, so that the later disappearance
        // is due to the filter.
        waitFor(() -> ids(home.mRvMainList).contains(String.valueOf(younger.id)));
        home.getView().findViewById(R.id.iv_screen).performClick();
        Intent toScreen = nextStarted();
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, toScreen).setup().get();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // The picker's wheels count from 18 and from the lower bound, so 40 - 18 and 45 - 40 give
        // the "40-45" label asserted next.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick(); // 年龄
        pick(ShadowDialog.getLatestDialog(), 40 - 18, 45 - 40);
        assertTrue(texts(rows).contains("40-45"));
        screen.findViewById(R.id.btn_determine).performClick();
        assertTrue(screen.isFinishing());
        // The screen was built apart from MainActivity, so its result is delivered by hand, with
        // no data intent; the filter reaches the list without one.
        shadowOf(main).receiveResult(toScreen, shadowOf(screen).getResultCode(), null);

        waitFor(() -> ids(home.mRvMainList).contains(String.valueOf(older.id))
                && !ids(home.mRvMainList).contains(String.valueOf(younger.id)));
        // Each row's age string must lie in 40..45 inclusive.
        for (ListUserBean u : loaded(home.mRvMainList)) {
            int age = Integer.parseInt(u.age);
            assertTrue(u.age, age >= 40 && age <= 45);
        }

        home.getView().findViewById(R.id.iv_screen).performClick();
        toScreen = nextStarted();
        screen = Robolectric.buildActivity(ScreenActivity.class, toScreen).setup().get();
        rows = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // Reopening the filter screen shows the earlier choice, since the filter outlived the
        // first screen.
        assertTrue(texts(rows).contains("40-45"));
        screen.findViewById(R.id.btn_reset).performClick();
        // Lays the list out tall enough to bind every filter row, so that all eight reset rows
        // ("请选择") are counted.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 5000);
        assertEquals(8, Collections.frequency(texts(rows), "请选择"));
        // click idles first, which the second confirm on this screen needs.
        click(screen.findViewById(R.id.btn_determine));
        shadowOf(main).receiveResult(toScreen, shadowOf(screen).getResultCode(), null);
        waitFor(() -> ids(home.mRvMainList).contains(String.valueOf(younger.id)));
    }

    @Test
    public void aVipFiltersTheListByWorkPlace() {
        // The work-place filter is tried on the "index" tab, with the user made a VIP first.
        server.store().setVip(loginNewUser(1).id);
        User shenzhen = newCandidate(2, "深圳工作");
        shenzhen.info.put("work_province", "广东");
        shenzhen.info.put("work_city", "深圳");
        User guangzhou = newCandidate(2, "广州工作");
        guangzhou.info.put("work_province", "广东");
        guangzhou.info.put("work_city", "广州");

        MainActivity main = main();
        IndexFragment list = tab(main, "index");
        loaded(list.mRecyclerView);
        list.getView().findViewById(R.id.iv_screen).performClick();
        Intent toScreen = nextStarted();
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, toScreen).setup().get();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // The 工作生活在 row is at position 5 and must be scrolled in and laid out before its holder
        // exists.
        rows.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(5).itemView.performClick(); // 工作生活在
        // A ProgressDialog can be the latest dialog while the places load, so the wait skips it
        // and takes the picker that follows.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        pick(ShadowDialog.getLatestDialog(), 18, 1); // 广东省, 深圳市
        assertTrue(texts(rows).contains("广东省-深圳市"));
        screen.findViewById(R.id.btn_determine).performClick();
        shadowOf(main).receiveResult(toScreen, shadowOf(screen).getResultCode(), null);

        // Passes once the Shenzhen candidate is listed and the Guangzhou one, in the same
        // province, is not.
        waitFor(() -> ids(list.mRecyclerView).contains(String.valueOf(shenzhen.id))
                && !ids(list.mRecyclerView).contains(String.valueOf(guangzhou.id)));
    }

    @Test
    public void searchingAnIdOnTheHomeTabShowsThatUser() {
        loginNewUser(1);
        User wanted = newCandidate(2, "要找的人");
        // Created after the wanted user, so it is newer and the unfiltered list holds more than
        // the searched id.
        newCandidate(2, "后来的人");
        MainActivity main = main();
        IndexTabNewFragment home = tab(main, "index_tab");
        loaded(home.mRvMainList);
        home.getView().findViewById(R.id.iv_screen).performClick();
        Intent toScreen = nextStarted();
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, toScreen).setup().get();
        ((EditText) screen.findViewById(R.id.et_input)).setText(String.valueOf(wanted.id));
        screen.findViewById(R.id.btn_determine).performClick();
        shadowOf(main).receiveResult(toScreen, shadowOf(screen).getResultCode(), null);
        // Passes only when the list holds exactly the searched id.
        waitFor(() -> ids(home.mRvMainList).equals(Collections.singletonList(String.valueOf(wanted.id))));
    }

    private static List<String> ids(RecyclerView rv) {
        return ids(((UserAdapter) rv.getAdapter()).getData());
    }

    private static List<String> ids(List<ListUserBean> rows) {
        List<String> out = new ArrayList<>();
        for (ListUserBean u : rows) {
            out.add(u.id);
        }
        return out;
    }

    /**
     * Each tap on the heart flips the row's beckoning flag ("1" liked, "0" not), the like in the
     * store and the heart's drawable.
     */
    @Test
    public void theHeartOfARowFollowsTheServer() {
        User me = loginNewUser(1);
        User her = newCandidate(2, "心动对象");
        IndexTabNewFragment home = tab(main(), "index_tab");
        List<ListUserBean> rows = loaded(home.mRvMainList);
        assertEquals(String.valueOf(her.id), rows.get(0).id);

        row(home.mRvMainList, 0).findViewById(R.id.item_ll_beckoning).performClick();
        waitFor(() -> "1".equals(rows.get(0).beckoning));
        assertTrue(server.store().likes(me.id, her.id));
        assertEquals(R.drawable.mu_ta_like, heart(home.mRvMainList));

        row(home.mRvMainList, 0).findViewById(R.id.item_ll_beckoning).performClick();
        waitFor(() -> "0".equals(rows.get(0).beckoning));
        assertFalse(server.store().likes(me.id, her.id));
        assertEquals(R.drawable.mu_hunt_item_unlike, heart(home.mRvMainList));
    }

    /**
     * Returns the resource id that the row's heart drawable was loaded from, compared with the
     * app's drawables.
     */
    private static int heart(RecyclerView rv) {
        ImageView heart = row(rv, 0).findViewById(R.id.item_iv_beckoning);
        return shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aDislikeNeedsALabelAndTakesTheUserOffTheList() {
        // The sexes are the other way round here (she browses men), so the new male candidate is
        // the list's first row.
        User me = loginNewUser(2);
        User him = newCandidate(1, "不合适");
        IndexTabNewFragment home = tab(main(), "index_tab");
        List<ListUserBean> rows = loaded(home.mRvMainList);
        assertEquals(String.valueOf(him.id), rows.get(0).id);

        row(home.mRvMainList, 0).findViewById(R.id.item_del_user).performClick();
        PopupWindow[] popup = new PopupWindow[1];
        waitFor(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && popup[0].isShowing());
        View content = popup[0].getContentView();
        // Submitting with no label ticked shows "至少选一项" and leaves the popup open.
        content.findViewById(R.id.tv_submit).performClick();
        assertEquals("至少选一项", ShadowToast.getTextOfLatestToast());
        assertTrue(popup[0].isShowing());

        RecyclerView labels = content.findViewById(R.id.my_recycleView);
        // Idles so that the label list is laid out before the row at position 1 is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        labels.findViewHolderForAdapterPosition(1).itemView.performClick();
        content.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> !ids(rows).contains(String.valueOf(him.id)));
        assertFalse(popup[0].isShowing());
        assertTrue(me.disliked.contains(him.id));

        // the server leaves him out from now on
        home.onRefresh();
        waitFor(() -> !home.mSwipeRefreshLayout.isRefreshing());
        assertFalse(ids(rows).contains(String.valueOf(him.id)));
    }

    @Test
    public void onlyAVipEntersTheVipZoneAndTheAdvancedFilters() {
        User me = loginNewUser(1);
        // The controller is kept so that MainActivity can be paused and stopped once the VIP zone
        // is on top.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        IndexTabNewFragment home = tab(main.get(), "index_tab");
        loaded(home.mRvMainList);
        // Offline, the gate's check fails and no dialog opens, so the gate depends on the server's
        // answer.
        offline();
        row(home.mRvMainList, -1).findViewById(R.id.rl_vip_auth_area).performClick();
        awaitNetworkIdle();
        assertFalse(dialogShown());
        online();
        row(home.mRvMainList, -1).findViewById(R.id.rl_vip_auth_area).performClick();
        MaterialDialog dialog = waitForVipDialog();
        // The dialog's positive button leads a non-VIP user to BuyVipActivity.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(BuyVipActivity.class.getName(), nextStarted().getComponent().getClassName());

        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.recyclerView);
        rows.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        // The 学历 filter is an advanced one: a non-VIP gets the VIP dialog and no "education" entry
        // in the filters.
        rows.findViewHolderForAdapterPosition(7).itemView.performClick(); // 学历
        waitForVipDialog();
        assertFalse(IndexFragment.screenParams.containsKey("education"));
        offline();
        rows.findViewHolderForAdapterPosition(7).itemView.performClick();
        awaitNetworkIdle();
        assertFalse(dialogShown());
        online();

        // Once a VIP, the user enters the zone; the new candidate has a passed auth under key 1,
        // so the zone lists her.
        server.store().setVip(me.id);
        User verified = newCandidate(2, "已认证");
        JSONObject passed = new JSONObject();
        passed.put("state", Store.AUTH_PASSED);
        verified.auths.put(1, passed);
        row(home.mRvMainList, -1).findViewById(R.id.rl_vip_auth_area).performClick();
        AuthUserAreaActivity zone = follow(AuthUserAreaActivity.class);
        // Moves MainActivity to the background, as Android would once the zone activity covers it.
        main.pause().stop();
        RecyclerView list = (RecyclerView) zone.findViewById(R.id.rv_content_list);
        List<ListUserBean> zoneRows = loaded(list);
        int at = ids(zoneRows).indexOf(String.valueOf(verified.id));
        row(list, at).findViewById(R.id.item_ll_beckoning).performClick();
        waitFor(() -> "1".equals(zoneRows.get(at).beckoning));
        assertTrue(server.store().likes(me.id, verified.id));
    }

    /**
     * Waits until the latest dialog is a shown MaterialDialog and checks that it carries the
     * VIP-only message.
     */
    private static MaterialDialog waitForVipDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("只有加V会员才能享受此功能", dialog.getContentView().getText().toString());
        return dialog;
    }
}
