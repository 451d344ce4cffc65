/*
 * Exercises the club area under Robolectric against the stub server: the club screen's pager, a
 * club's page, following an activity, its detail page and sharing an official activity. The club
 * screen's pager has page 0 for all clubs followed by one tab per club. page() finds a pager
 * fragment by the tag FragmentPagerAdapter gives it and returns its BaseQuickAdapter's data, which
 * the tests keep and poll as the screen reloads. Some tests swap a stub server action for a while
 * through reflection and always put the real one back. Tests change the store's clubMembers and
 * activityFollows directly, and the static counter keeps generated phone numbers distinct.
 */
package com.fendenix.mu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fendenix.mu.AppTestBase;
import com.fendenix.mu.R;
import com.fendenix.mu.bean.ActivityBean;
import com.fendenix.mu.bean.ClubActivityBean;
import com.fendenix.mu.bean.ClubUserBean;
import com.fendenix.mu.bean.DynamicBean;
import com.fendenix.mu.fragment.ShareDialogFragment;
import com.fendenix.mu.server.StubServer;
import com.fendenix.mu.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Clubs and activities: the club tabs, join and leave, a club's page, following an activity, an activity's page and share. */
public class ClubTest extends AppTestBase {

    /**
     * Increments with every generated member, so phone numbers run 13510000000, 13510000001 and on
     * without repeats within a test run.
     */
    private static int made;

    /** The home tab's header entry "俱乐部" opens the club screen. */
    private static ThemeActivityAreaActivity openClubs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(R.id.main_tab_host)).setCurrentTabByTag("index_tab");
        waitFor(() -> main.findViewById(R.id.rl_club) != null);
        main.findViewById(R.id.rl_club).performClick();
        ThemeActivityAreaActivity a = follow(ThemeActivityAreaActivity.class);
        // One page for 全部 plus one per club in the store's catalog, for example four pages for
        // three clubs.
        waitFor(() -> a.mViewPage.getAdapter().getCount() == 1 + server.store().catalogList("clubs").size());
        return a;
    }

    /** Taps the tab with this title in the screen's tab strip. */
    private static void tab(View strip, String title) {
        List<View> views = new ArrayList<>();
        collect(strip, views);
        for (View v : views) {
            // getText returns a CharSequence, hence contentEquals rather than equals.
            if (v instanceof TextView && title.contentEquals(((TextView) v).getText())) {
                v.performClick();
                // Lets the page switch and the reload it starts run.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // No text view with this title exists in the strip.
        throw new AssertionError("no tab " + title);
    }

    /**
     * Depth-first, with each parent added before its children.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The list of the pager's page at this position, once it holds rows. */
    @SuppressWarnings("unchecked")
    private static <T> List<T> page(FragmentActivity a, int position) {
        waitFor(() -> {
            // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
            // fragments, so this only works for pagers built on it.
            Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
            // Ready means the fragment has a view and its adapter holds at least one row.
            return f != null && f.getView() != null
                    && ((BaseQuickAdapter<?, ?>) list(f).getAdapter()).getData().size() > 0;
        });
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
        // The tests below hold this list and poll it afterwards, relying on the adapter updating
        // it in place.
        return ((BaseQuickAdapter<T, ?>) list(f).getAdapter()).getData();
    }

    /** The stub server's handler of this action, to put back after a test replaces it. */
    @SuppressWarnings("unchecked")
    private static StubServer.Action action(String m, String a) throws Exception {
        // Reads the server's private actions map. Keys are "module/action" in lower case, for
        // example pagedata/request_get_club_activity_list.
        Field field = StubServer.class.getDeclaredField("actions");
        field.setAccessible(true);
        return ((Map<String, StubServer.Action>) field.get(server)).get(m.toLowerCase() + "/" + a.toLowerCase());
    }

    /** Runs the step while the stub server answers this action with an empty data field. */
    private static void emptyData(String m, String a, Runnable step) throws Exception {
        StubServer.Action real = action(m, a);
        // The replacement answers with an empty string, so the reply's data field is empty.
        server.on(m, a, r -> "");
        try {
            step.run();
        } finally {
            // Restored in finally, so a failing step cannot leave the stub answering empty data
            // for later steps.
            server.on(m, a, real);
        }
    }

    /** The page's list: rv_content_list in the club fragments, my_recycleView in DynamicFragment. */
    private static RecyclerView list(Fragment f) {
        View v = f.getView().findViewById(R.id.rv_content_list);
        // Falls back to the dynamic list's id when the club list's id is absent.
        return (RecyclerView) (v != null ? v : f.getView().findViewById(R.id.my_recycleView));
    }

    private static List<String> titles(List<ClubActivityBean> rows) {
        List<String> out = new ArrayList<>();
        for (ClubActivityBean b : rows) {
            out.add(b.getTitle());
        }
        return out;
    }

    /** The latest MaterialDialog, waited for; checks its text and presses its positive button. */
    private static void confirm(String content) {
        // The dialog appears after the click is handled, so the test waits for one that is
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(content, d.getContentView().getText().toString());
        d.getActionButton(DialogAction.POSITIVE).performClick();
        // Runs the button's callback before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ThemeActivityAreaActivity clubTab(String name) {
        ThemeActivityAreaActivity a = Robolectric.buildActivity(ThemeActivityAreaActivity.class).setup().get();
        // More than one page means at least one club tab exists besides 全部.
        waitFor(() -> a.mViewPage.getAdapter().getCount() > 1);
        tab(a.mPagerSlidingTabStrip, name);
        // The header changes only after the tab's club reply arrives.
        waitFor(() -> name.contentEquals(a.mTvClubName.getText()));
        return a;
    }

    @Test
    public void browsesTheClubsAndTheirActivities() throws Exception {
        User me = loginNewUser(1);
        ThemeActivityAreaActivity a = openClubs();
        assertEquals("全部", a.mViewPage.getAdapter().getPageTitle(0));
        assertEquals("读书会", a.mViewPage.getAdapter().getPageTitle(1));
        assertEquals(View.VISIBLE, a.mRlTopAll.getVisibility());

        // all clubs: the ongoing ones by default, then the ended ones, then none joined yet
        List<ClubActivityBean> all = page(a, 0);
        // The all-clubs page shows ongoing activities by default.
        assertTrue(titles(all).contains("香山徒步"));
        assertFalse(titles(all).contains("读书分享夜"));
        Fragment f0 = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        assertEquals(View.VISIBLE, f0.getView().findViewById(R.id.ll_activity_status).getVisibility());
        f0.getView().findViewById(R.id.tv_end).performClick();
        // tv_end switches the filter to ended activities, and the held list fills with them.
        waitFor(() -> titles(all).contains("读书分享夜"));
        assertEquals(1, all.size());
        f0.getView().findViewById(R.id.tv_join).performClick();
        // tv_join filters to joined clubs' activities, and a new user has joined none.
        waitFor(() -> all.isEmpty());

        // a page that comes with an empty data field shows no rows
        f0.getView().findViewById(R.id.tv_start).performClick();
        waitFor(() -> !all.isEmpty());
        emptyData("PageData", "request_get_club_activity_list", () -> {
            f0.getView().findViewById(R.id.tv_end).performClick();
            awaitNetworkIdle();
        });
        // With an empty data field the reload leaves no rows rather than keeping the previous
        // page.
        assertTrue(all.isEmpty());

        // a club's tab: its header and only its activities
        tab(a.mPagerSlidingTabStrip, "户外俱乐部");
        waitFor(() -> "户外俱乐部".contentEquals(a.mTvClubName.getText()));
        assertEquals(View.VISIBLE, a.mRlTopClub.getVisibility());
        assertEquals("一起去远方", a.mTvClubTitle.getText().toString());
        // The header's member count must equal the size of club 2's member set in the store.
        assertEquals(String.valueOf(server.store().clubMembers.get("2").size()), a.mTvClubPeopleNum.getText().toString());
        assertEquals("我要加入", a.mBtnJoinClub.getText().toString());
        // Page 2 is the 户外俱乐部 tab, after 全部 and 读书会.
        List<ClubActivityBean> club = page(a, 2);
        assertEquals("[香山徒步]", titles(club).toString());
        assertFalse(server.store().clubMembers.get("2").contains(me.id));
    }

    /** The header shows the club of the current tab even when an earlier tab's reply comes last. */
    @Test
    public void aLateReplyForAnEarlierTabLeavesTheHeaderAlone() throws Exception {
        loginNewUser(1);
        ThemeActivityAreaActivity a = Robolectric.buildActivity(ThemeActivityAreaActivity.class).setup().get();
        waitFor(() -> a.mViewPage.getAdapter().getCount() > 2);
        // The real handler is kept so that the blocking one can delegate to it and be replaced by
        // it afterwards.
        StubServer.Action info = action("PageData", "request_get_club_activity");
        // An array lets the lambda read a flag the test thread sets.
        boolean[] released = {false};
        server.on("PageData", "request_get_club_activity", r -> {
            // the first club's reply waits (the store's lock let go) until the test releases it
            while ("1".equals(r.str("club_id")) && !released[0]) {
                try {
                    // wait() requires holding the store's monitor, so the handler runs with it
                    // held. Waiting releases it, letting the second tab's request be answered
                    // first.
                    server.store().wait();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            // Once released, the late request gets the real reply for club 1.
            return info.run(r);
        });
        try {
            tab(a.mPagerSlidingTabStrip, "读书会");
            // The 读书会 request stays blocked while 户外俱乐部's request is answered.
            tab(a.mPagerSlidingTabStrip, "户外俱乐部");
            waitFor(() -> "户外俱乐部".contentEquals(a.mTvClubName.getText()));
        } finally {
            synchronized (server.store()) {
                // The flag is set and the waiter woken under the same monitor it waits on, so the
                // wake-up cannot be missed.
                released[0] = true;
                server.store().notifyAll();
            }
            server.on("PageData", "request_get_club_activity", info);
        }
        // Lets the delayed 读书会 reply arrive before checking that the header still shows 户外俱乐部.
        awaitNetworkIdle();
        assertEquals("户外俱乐部", a.mTvClubName.getText().toString());
        assertEquals("一起去远方", a.mTvClubTitle.getText().toString());
    }

    @Test
    public void joinIsRefusedToAUserWhoIsNotVipButAMemberMayLeave() {
        User me = loginNewUser(2);
        ThemeActivityAreaActivity a = clubTab("美食社");
        a.mBtnJoinClub.performClick();
        // For a user who is not VIP, the positive button opens the VIP purchase screen instead of
        // joining.
        confirm("只有加V会员才能享受此功能");
        follow(BuyVipActivity.class);
        assertEquals("我要加入", a.mBtnJoinClub.getText().toString());
        assertFalse(server.store().clubMembers.get("3").contains(me.id));

        // a member who is not VIP (any more) leaves without the VIP check
        User member = loginNewUser(1);
        // Membership is added directly in the store. This user is never made VIP, so leaving must
        // not check VIP.
        server.store().clubMembers.get("3").add(member.id);
        ThemeActivityAreaActivity b = clubTab("美食社");
        assertEquals("退出俱乐部", b.mBtnJoinClub.getText().toString());
        b.mBtnJoinClub.performClick();
        confirm("是否退出俱乐部？");
        waitFor(() -> "我要加入".contentEquals(b.mBtnJoinClub.getText()));
        assertFalse(server.store().clubMembers.get("3").contains(member.id));
    }

    @Test
    public void aVipUserJoinsThenLeavesAClub() {
        User me = loginNewUser(2);
        server.store().setVip(me.id);
        Set<Integer> members = server.store().clubMembers.get("3");
        ThemeActivityAreaActivity a = clubTab("美食社");
        // Counted after the screen has loaded, so before is the size the header started from.
        int before = members.size();

        a.mBtnJoinClub.performClick();
        confirm("是否加入该俱乐部？");
        waitFor(() -> "退出俱乐部".contentEquals(a.mBtnJoinClub.getText()));
        assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(members.contains(me.id));
        // The header count follows the join, for example from 3 to 4 members.
        waitFor(() -> String.valueOf(before + 1).contentEquals(a.mTvClubPeopleNum.getText()));

        // Finishes pending UI work from the join before tapping again.
        shadowOf(Looper.getMainLooper()).idle();
        a.mBtnJoinClub.performClick();
        confirm("是否退出俱乐部？");
        waitFor(() -> "我要加入".contentEquals(a.mBtnJoinClub.getText()));
        assertFalse(members.contains(me.id));
        waitFor(() -> String.valueOf(before).contentEquals(a.mTvClubPeopleNum.getText()));
    }

    @Test
    public void aClubsPageShowsItsCountsPostsActivitiesAndMembers() {
        loginNewUser(1);
        // enough members that the first list is cut short and "查看全部成员" brings the rest
        Set<Integer> members = server.store().clubMembers.get("1");
        // Pads club 1 to ten members, more than the first member list shows, so the footer that
        // loads the rest appears.
        while (members.size() < 10) {
            User m = server.store().newUser("135" + (10000000 + made++), "123456");
            m.info.put("user_nicename", "会员" + m.id);
            members.add(m.id);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(R.id.main_tab_host)).setCurrentTabByTag("index_tab");
        waitFor(() -> {
            RecyclerView rv = (RecyclerView) main.findViewById(R.id.rv_recommend_club);
            return rv != null && rv.getChildCount() > 0;
        });
        ((RecyclerView) main.findViewById(R.id.rv_recommend_club)).getChildAt(0).performClick();
        ClubPageActivity p = follow(ClubPageActivity.class);
        waitFor(() -> "读书会".contentEquals(p.mTvCluName.getText()));
        assertEquals("会员数 " + members.size() + " 人", p.mTvClubUserNum.getText().toString());
        assertEquals("俱乐部活动 2 场", p.mTvClubActivityNum.getText().toString());
        assertEquals("俱乐部人气 1", p.mTvClubHuman.getText().toString());

        // posts of the members only
        List<DynamicBean> posts = page(p, 0);
        for (DynamicBean d : posts) {
            // Every post's author must be in the club's member set.
            assertTrue(members.contains(Integer.parseInt(d.uid)));
        }
        assertTrue(p.mTvClubPostNum.getText().toString().startsWith("俱乐部帖子 "));

        tab(p.mPagerSlidingTabStrip, "活动");
        assertEquals(2, page(p, 1).size());

        tab(p.mPagerSlidingTabStrip, "俱乐部成员");
        List<ClubUserBean> users = page(p, 2);
        // The first load shows 8 members out of at least ten.
        assertEquals(8, users.size());
        Fragment f2 = p.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":2");
        RecyclerView rv = list(f2);
        // Scrolls to the end so the footer row is bound and in the view tree.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View footer = null;
        List<View> views = new ArrayList<>();
        collect(rv, views);
        for (View v : views) {
            // If more than one view matches, the last one in depth-first order is kept.
            if (v instanceof TextView && "查看全部成员".contentEquals(((TextView) v).getText())) {
                footer = v;
            }
        }
        assertNotNull(footer);
        footer.performClick();
        // Tapping the footer loads the rest of the members into the same list.
        waitFor(() -> users.size() == members.size());

        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent home = nextStarted();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        // Tapping the first member opens their home page with their id as touid.
        assertEquals(users.get(0).getId(), home.getStringExtra("touid"));
    }

    @Test
    public void followsThenUnfollowsAnActivityAndOpensItsPage() throws Exception {
        User me = loginNewUser(1);
        ThemeActivityAreaActivity a = Robolectric.buildActivity(ThemeActivityAreaActivity.class).setup().get();
        List<ClubActivityBean> rows = page(a, 0);
        ClubActivityBean first = rows.get(0);
        // Creates an empty follow set if the activity has none, and the store keeps that set, so
        // this reference sees changes the server makes.
        Set<Integer> follows = server.store().activityFollows.computeIfAbsent(first.getId(), k -> new java.util.LinkedHashSet<>());
        int before = follows.size();
        RecyclerView rv = list(a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0"));

        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_iv_follow).performClick();
        // is_follow is a string flag, "1" when followed and "0" when not.
        waitFor(() -> "1".equals(rows.get(0).getIs_follow()));
        assertTrue(follows.contains(me.id));
        assertEquals(before + 1, follows.size());
        shadowOf(Looper.getMainLooper()).idle();
        ImageView icon = (ImageView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_iv_follow);
        // After the rebind, the row's icon is drawn from the followed resource.
        assertEquals(R.drawable.ic_club_activity_follow, shadowOf(icon.getDrawable()).getCreatedFromResId());

        icon.performClick();
        waitFor(() -> "0".equals(rows.get(0).getIs_follow()));
        assertFalse(follows.contains(me.id));

        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        H5Activity h5 = follow(H5Activity.class);
        String url = h5.getIntent().getStringExtra("url");
        // The detail address names activity_detail and ends with the user id, then the activity
        // id.
        assertTrue(url, url.contains("a=activity_detail") && url.endsWith("&uid=" + me.id + "&id=" + first.getId()));
        // the server answers that address with the activity's page
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(html, html.contains(first.getTitle()));
        }
    }

    @Test
    public void opensAnOfficialActivityAndSharesIt() {
        loginNewUser(2);
        ActivityListActivity list = Robolectric.buildActivity(ActivityListActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.my_recycleView);
        waitFor(() -> rv.getChildCount() > 0);
        // The list is at the top, so child 0 shows data row 0.
        ActivityBean first = ((BaseQuickAdapter<ActivityBean, ?>) rv.getAdapter()).getData().get(0);
        rv.getChildAt(0).performClick();
        WebActivityActivity web = follow(WebActivityActivity.class);
        List<View> views = new ArrayList<>();
        collect(web.getWindow().getDecorView(), views);
        View share = null;
        for (View v : views) {
            // If more than one view matches, the last one in depth-first order is kept.
            if (v instanceof TextView && "分享".contentEquals(((TextView) v).getText())) {
                share = v;
            }
        }
        assertNotNull(share);
        share.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialogFragment dialog = (ShareDialogFragment) web.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment");
        // iv_text starts a chooser whose EXTRA_INTENT holds the send intent checked below.
        dialog.getView().findViewById(R.id.iv_text).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the share title, a space, then the activity's address.
        assertEquals(first.share_title + " " + first.url, send.getStringExtra(Intent.EXTRA_TEXT));
        // The activity's address points at the local stub server.
        assertTrue(first.url.startsWith("http://127.0.0.1:"));
    }
}
