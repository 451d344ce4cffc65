/*
 * Robolectric tests that drive the matchmaker screens end to end against the stub server held by
 * AppTestBase: the feed tab, one matchmaker's own list, publishing and deleting posts, and the
 * application form reached from the "my" tab. Each test first seeds users and posts straight into
 * server.store(), then opens real activities and taps their views, and finally checks both the
 * screen and the store. Network work runs off the main thread, so the tests poll with waitFor or
 * awaitNetworkIdle before asserting. The offline() switch makes later requests fail, which lets
 * the tests check what the screens do on an error.
 */
package com.fendenix.mu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendenix.mu.AppTestBase;
import com.fendenix.mu.R;
import com.fendenix.mu.server.Store;
import com.fendenix.mu.server.User;
import com.fendenix.mu.ui.FullEditApplyMatchmakerInfoActivity;
import com.fendenix.mu.ui.ImagePreviewActivity;
import com.fendenix.mu.ui.MainActivity;
import com.fendenix.mu.ui.MatchmakerAddUserActivity;
import com.fendenix.mu.ui.MatchmakerUsersListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The matchmakers' feed, publishing and deleting posts, one matchmaker's list, the application. */
public class MatchmakerTest extends AppTestBase {

    /** MainActivity with one of its tabs chosen as a tap on it chooses it (Robolectric's TabHost keeps no indicator views). */
    private static MainActivity openTab(int index) {
        // setup() takes the activity through create, start and resume, so the tab host exists
        // before a tab is chosen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(R.id.main_tab_host)).setCurrentTab(index);
        // The tab change only queues a fragment transaction; running it here makes the tab's
        // fragment findable by tag right away.
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    /** The "红娘" tab with its first page loaded. */
    private static MatchmakerFragment openFeed() {
        // Index 3 is the tab whose fragment carries the tag "matchmaker".
        MatchmakerFragment feed = (MatchmakerFragment) openTab(3).getSupportFragmentManager().findFragmentByTag("matchmaker");
        // The wait needs a first row to appear, so callers put at least one post into the store
        // before opening the feed.
        waitFor(() -> !feed.mSwipeRefreshLayout.isRefreshing() && row(feed.mRecyclerView, 0) != null);
        return feed;
    }

    /** A new matchmaker in the stub server. */
    private static User matchmaker(String name) {
        // The phone number comes from the clock, so each call gets a different account; matchmaker
        // = 1 marks it as a matchmaker, and the name set here is what the feed rows show after the
        // "私人管家-" prefix.
        User u = server.store().newUser("136" + System.nanoTime() % 100000000, "123456");
        u.matchmaker = 1;
        u.info.put("user_nicename", name);
        return u;
    }

    /**
     * Adds a post by the author with one fixed photo path and a fresh store id, appended to the
     * end of the store's post list.
     */
    private static Store.Post postBy(User author, String body) {
        Store.Post p = new Store.Post();
        p.id = server.store().nextId();
        p.uid = author.id;
        p.body = body;
        // Each post gets exactly one photo, which is why the preview test expects a list of one
        // image.
        p.photos.add("/data/catalog/mm1.png");
        server.store().matchmakerPosts.add(p);
        return p;
    }

    /** Taps a view that opens a wheel picker, turns the wheels to these positions and taps "确定". */
    private static void pick(View tap, int... values) {
        // The dialog already showing is remembered so that the wait below only accepts a dialog
        // opened by this tap.
        Dialog before = ShadowDialog.getLatestDialog();
        // ButterKnife takes clicks again only once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        tap.performClick();
        List<NumberPicker> wheels = new ArrayList<>();
        // waitFor runs the lambda again and again, so the list is cleared on each try before the
        // dialog's view tree is searched for wheels.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            wheels.clear();
            if (d != null && d != before && d.isShowing()) {
                views(d.getWindow().getDecorView(), NumberPicker.class, wheels);
            }
            return !wheels.isEmpty();
        });
        // Values go to the wheels in the order the view tree holds them; passing more values than
        // there are wheels throws IndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        // "确定" is the confirm button of the picker dialog; tapping it writes the chosen value back
        // to the form.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    @Test
    public void feedShowsTheNewestPostsAndTheirPictures() {
        loginNewUser(1);
        User mm = matchmaker("王红娘");
        postBy(mm, "女，1993年生，上海教师");
        MatchmakerFragment feed = openFeed();
        // The first page is already loaded, so going offline here tests a refresh whose request
        // fails.
        offline();
        feed.mSwipeRefreshLayout.setRefreshing(true);
        feed.onRefresh();
        awaitNetworkIdle();
        // Even when the request fails, the refresh spinner must stop, and the rows loaded before
        // stay on screen.
        assertFalse(feed.mSwipeRefreshLayout.isRefreshing());

        View first = row(feed.mRecyclerView, 0);
        assertEquals("私人管家-王红娘", text(first, R.id.item_tv_name));
        assertEquals("女，1993年生，上海教师", text(first, R.id.item_tv_body));
        // The delete label stays hidden because the logged-in user is not the post's author.
        assertFalse(first.findViewById(R.id.item_tv_del).isShown());

        RecyclerView photos = (RecyclerView) first.findViewById(R.id.my_recycleView2);
        // The photo strip is a nested RecyclerView that fills in after the outer row, so the test
        // waits for its first cell before tapping it.
        waitFor(() -> row(photos, 0) != null);
        row(photos, 0).performClick();
        ImagePreviewActivity preview = follow(ImagePreviewActivity.class);
        // The preview receives the post's photo paths as a string list; postBy gave this post one
        // photo.
        assertEquals(1, preview.getIntent().getStringArrayListExtra("EXTRA_IMAGE_ITEMS").size());
    }

    @Test
    public void avatarOpensThatMatchmakersOwnPosts() {
        loginNewUser(2);
        User mm = matchmaker("李红娘");
        postBy(mm, "第一条");
        postBy(mm, "第二条");
        postBy(matchmaker("赵红娘"), "别人的");
        MatchmakerFragment feed = openFeed();
        // The feed is newest first: the post by 赵红娘 was added last, so it heads the list, and the
        // posts by 李红娘 follow from row 1.
        assertEquals("私人管家-赵红娘", text(row(feed.mRecyclerView, 0), R.id.item_tv_name));

        row(feed.mRecyclerView, 1).findViewById(R.id.item_iv_avatar).performClick();
        MatchmakerUsersListActivity list = follow(MatchmakerUsersListActivity.class);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.my_recycleView);
        // The wait ends once the adapter holds exactly that matchmaker's two posts and the second
        // row is laid out, which shows that the list leaves out the post by 赵红娘.
        waitFor(() -> ((BaseQuickAdapter) rv.getAdapter()).getData().size() == 2 && row(rv, 1) != null);
        // The list keeps the newest-first order too, so "第二条" comes before "第一条".
        assertEquals("第二条", text(row(rv, 0), R.id.item_tv_body));
        assertEquals("第一条", text(row(rv, 1), R.id.item_tv_body));
        assertEquals("私人管家-李红娘", text(row(rv, 1), R.id.item_tv_name));
    }

    @Test
    public void publishIsRefusedToOthers() {
        loginNewUser(1);
        int before = server.store().matchmakerPosts.size();
        MatchmakerFragment feed = openFeed();
        // Clearing the queued starts means the null check below only sees activities started by
        // the publish tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        findText(feed.mActivityTitle, "发布").performClick();
        // A user who is not a matchmaker gets this toast, and no screen opens and nothing reaches
        // the store.
        waitFor(() -> "只有红娘才能发布信息".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(before, server.store().matchmakerPosts.size());
    }

    @Test
    public void matchmakerPublishesWithAPictureAndItHeadsTheFeed() throws Exception {
        User me = matchmaker("张红娘");
        login(me);
        MatchmakerFragment feed = openFeed();
        findText(feed.mActivityTitle, "发布").performClick();
        MatchmakerAddUserActivity add = follow(MatchmakerAddUserActivity.class);

        // The picture is placed on the simulated device so that pickPictures can select it by file
        // name.
        devicePicture("candidate.jpg", new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        grantPhotoPermissions();
        RecyclerView grid = (RecyclerView) add.findViewById(R.id.my_recycleView);
        waitFor(() -> row(grid, 0) != null);
        // Tapping the first grid cell opens the picture picker.
        row(grid, 0).performClick();
        pickPictures("candidate.jpg");
        // The grid reaches two items once the picked picture has been added.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);

        ((EditText) add.findViewById(R.id.et_input)).setText("男，1990年生，杭州医生");
        findText(add.getWindow().getDecorView(), "发布").performClick();
        waitFor(add::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // New posts are appended to the store's list, so the last element is the one this test
        // published.
        Store.Post stored = server.store().matchmakerPosts.get(server.store().matchmakerPosts.size() - 1);
        assertEquals(me.id, stored.uid);
        assertEquals("男，1990年生，杭州医生", stored.body);
        assertEquals(1, stored.photos.size());

        feed.mSwipeRefreshLayout.setRefreshing(true);
        feed.onRefresh();
        waitFor(() -> !feed.mSwipeRefreshLayout.isRefreshing() && row(feed.mRecyclerView, 0) != null);
        View first = row(feed.mRecyclerView, 0);
        assertEquals("男，1990年生，杭州医生", text(first, R.id.item_tv_body));
        // The delete label shows on the author's own post, unlike the rows by other matchmakers.
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_tv_del).getVisibility());
    }

    @Test
    public void emptyTextIsNotPublished() {
        login(matchmaker("空白红娘"));
        int before = server.store().matchmakerPosts.size();
        // The publish screen is built directly, so no feed tap is needed to reach it.
        MatchmakerAddUserActivity add = Robolectric.buildActivity(MatchmakerAddUserActivity.class).setup().get();
        findText(add.getWindow().getDecorView(), "发布").performClick();
        // The text check runs before any request, so the toast is already there without waiting
        // and the screen stays open.
        assertEquals("请输入发布内容", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(before, server.store().matchmakerPosts.size());
    }

    @Test
    public void matchmakerDeletesTheirOwnPost() {
        User me = matchmaker("刘红娘");
        login(me);
        Store.Post mine = postBy(me, "要删除的信息");
        MatchmakerFragment feed = openFeed();
        View first = row(feed.mRecyclerView, 0);
        assertEquals("要删除的信息", text(first, R.id.item_tv_body));

        first.findViewById(R.id.item_tv_del).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // The toast only appears after the server answers, so the test waits for it before
        // checking the store.
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.store().matchmakerPosts.contains(mine));
        waitFor(() -> row(feed.mRecyclerView, 0) != null);
        // After the delete the feed reloads, and its first row must be some other post.
        assertFalse("要删除的信息".equals(text(row(feed.mRecyclerView, 0), R.id.item_tv_body)));
    }

    @Test
    public void offlineDeletePublishAndApplyHideTheWaitDialog() {
        User me = matchmaker("断网红娘");
        login(me);
        postBy(me, "断网时删除");
        // The list is for the logged-in matchmaker, whose id is passed as the "mid" extra in
        // string form.
        MatchmakerUsersListActivity list = Robolectric.buildActivity(MatchmakerUsersListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MatchmakerUsersListActivity.class).putExtra("mid", String.valueOf(me.id))).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.my_recycleView);
        waitFor(() -> row(rv, 0) != null);
        FullEditApplyMatchmakerInfoActivity form = Robolectric.buildActivity(FullEditApplyMatchmakerInfoActivity.class).setup().get();
        MatchmakerAddUserActivity add = Robolectric.buildActivity(MatchmakerAddUserActivity.class).setup().get();
        // All three screens are created and their startup loads finish while still online; only
        // the actions below run offline.
        awaitNetworkIdle();
        offline();

        row(rv, 0).findViewById(R.id.item_tv_del).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        awaitNetworkIdle();
        // dialogShown checks that the wait dialog opened for the request was closed again after
        // the failure.
        assertFalse(dialogShown());
        // The failed delete leaves the row where it was.
        assertEquals("断网时删除", text(row(rv, 0), R.id.item_tv_body));

        ((EditText) add.findViewById(R.id.et_input)).setText("断网时发布");
        findText(add.getWindow().getDecorView(), "发布").performClick();
        awaitNetworkIdle();
        assertFalse(dialogShown());
        assertFalse(add.isFinishing());

        ((TextView) form.findViewById(R.id.tv_time)).setText("1999-03");
        ((TextView) form.findViewById(R.id.tv_city)).setText("天津市-和平区");
        ((EditText) form.findViewById(R.id.et_church)).setText("天津西开教堂");
        // The failed submit must close the wait dialog and keep the form open.
        click(form.findViewById(R.id.btn_submit));
        awaitNetworkIdle();
        assertFalse(dialogShown());
        assertFalse(form.isFinishing());
    }

    @Test
    public void applicationFromMyPageIsThenUnderReview() {
        User me = matchmaker("申请人");
        login(me);
        // Index 4 is the tab that holds the apply entry, which only becomes visible after the
        // tab's data has loaded.
        MainActivity main = openTab(4);
        View apply = main.findViewById(R.id.rl_apply_matchmaker);
        waitFor(() -> apply.getVisibility() == View.VISIBLE);
        apply.performClick();
        FullEditApplyMatchmakerInfoActivity form = follow(FullEditApplyMatchmakerInfoActivity.class);
        View submit = form.findViewById(R.id.btn_submit);

        submit.performClick();
        // With every field empty, the form refuses to submit and shows this toast without a
        // request.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

        // The year wheel counts from 1970 and the month wheel from zero, so positions 29 and 2
        // give "1999-03", as the next line asserts.
        pick(form.findViewById(R.id.rl_time), 1999 - 1970, 2);
        assertEquals("1999-03", text(form.getWindow().getDecorView(), R.id.tv_time));
        // Positions 1 and 0 choose the province and the district, which shows as "天津市-和平区".
        pick(form.findViewById(R.id.rl_city), 1, 0);
        assertEquals("天津市-和平区", text(form.getWindow().getDecorView(), R.id.tv_city));
        ((EditText) form.findViewById(R.id.et_church)).setText("天津西开教堂");
        // Running the main looper first lets the click debouncing reset after the picker taps, so
        // the submit tap is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        submit.performClick();
        waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A successful submit moves the stub user's applyState to 1.
        assertEquals(1, me.applyState);

        apply.performClick();
        Activity again = follow(FullEditApplyMatchmakerInfoActivity.class);
        TextView button = (TextView) again.findViewById(R.id.btn_submit);
        // On reopening, the form loads the stored application; the button turns to "审核中" and is
        // disabled, and the earlier answers are shown again.
        waitFor(() -> "审核中".equals(button.getText().toString()));
        assertFalse(button.isEnabled());
        assertEquals("天津市-和平区", text(again.getWindow().getDecorView(), R.id.tv_city));
        assertEquals("天津西开教堂", text(again.getWindow().getDecorView(), R.id.et_church));
    }
}
