/*
 * Runs Robolectric tests of the feed tab on the main screen: posting with a picture, liking,
 * replying in the detail screen, deleting one's own post, paging, and carrying on after failed
 * requests. Each test puts users and posts into the in-process server's store, logs a user in, and
 * opens the feed through openFeed. It then clicks views and checks both the rendered rows and the
 * store's objects. openFeed saves the activity controller in mainScreen, and closeMain tears it
 * down after the test. Post rows start at adapter position 1, because position 0 holds the banner.
 */
package com.fendenix.mu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendenix.mu.AppTestBase;
import com.fendenix.mu.R;
import com.fendenix.mu.server.Store;
import com.fendenix.mu.server.User;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class DynamicTest extends AppTestBase {

    /**
     * Holds the controller only while a test has opened the feed. JUnit makes a new instance for
     * each test, so tests that never call openFeed (such as emptyPostIsRefusedByTheScreen) leave
     * it null and closeMain skips teardown.
     */
    private ActivityController<MainActivity> mainScreen;

    /** Stops the feed, so that it leaves EventBus (static) before the next test posts its events. */
    @After
    public void closeMain() {
        if (mainScreen != null) {
            // Requests the test started are waited out before the lifecycle runs down, so their
            // answers do not arrive at a destroyed screen.
            awaitNetworkIdle();
            mainScreen.pause().stop().destroy();
        }
    }

    /** The "动态" tab of the main screen, as a user opens it, with its first page loaded. */
    private DynamicFragment openFeed() {
        // setup() takes the activity through create, start and resume, as a launch would.
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        // Child 2 of the tab widget is the feed tab. Running the pending transactions right away
        // attaches its fragment, so findFragmentByTag below finds it instead of returning null.
        main.mTabHost.getTabWidget().getChildTabViewAt(2).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        DynamicFragment feed = (DynamicFragment) main.getSupportFragmentManager().findFragmentByTag("dynamic");
        // The feed counts as open only once the refresh spinner has stopped and row 1, the first
        // post under the banner, is laid out.
        waitFor(() -> !feed.mSwipeRefreshLayout.isRefreshing() && row(feed.mRecyclerView, 1) != null);
        return feed;
    }

    /** A post stored on the server by a new user, so it heads the feed. */
    private static Store.Post postBy(User author, String body) {
        Store.Post p = new Store.Post();
        p.id = server.store().nextId();
        p.uid = author.id;
        p.body = body;
        // Appended at the end of the store's list. The feed still lists it first as the newest, as
        // feedPages... shows with "第12条" at row 1 after adding 1 to 12 in order.
        server.store().dynamics.add(p);
        return p;
    }

    private static User otherUser() {
        // The phone number varies between calls: nanoTime ending in ...123456789 gives
        // "13723456789". A small remainder such as 5 gives the shorter "1375", because no leading
        // zeros are added.
        User u = server.store().newUser("137" + System.nanoTime() % 100000000, "123456");
        // A nickname that includes the id, so each author's rows show a distinct name.
        u.info.put("user_nicename", "作者" + u.id);
        return u;
    }

    @Test
    public void postWithPictureHeadsTheFeedAndItsPictureOpens() throws Exception {
        User me = loginNewUser(1);
        DynamicFragment feed = openFeed();
        // The "发布" action in the feed's title bar opens the posting screen.
        findText(feed.mActivityTitle, "发布").performClick();
        PushDynamicActivity push = follow(PushDynamicActivity.class);

        // A picture on the device, registered where the picker reads them (MediaStore).
        devicePicture("beach.jpg", new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        waitFor(() -> row(push.mRecyclerView, 0) != null);

        // Refusing the photo permissions opens no picker.
        row(push.mRecyclerView, 0).performClick();
        // The refusal is answered with the same request code and permission names the activity
        // asked for, with DENIED for each of them. onRequestPermissionsResult therefore takes the
        // path a real refusal would.
        String[] asked = shadowOf(push).getLastRequestedPermission().requestedPermissions;
        int[] refused = new int[asked.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        push.onRequestPermissionsResult(shadowOf(push).getLastRequestedPermission().requestCode, asked, refused);
        assertEquals("权限被拒绝请在设置中打开", ShadowToast.getTextOfLatestToast());
        // No alert dialog after the refusal means the picker never opened.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        grantPhotoPermissions();
        row(push.mRecyclerView, 0).performClick();
        pickPictures("beach.jpg");
        waitFor(() -> push.mRecyclerView.getAdapter().getItemCount() == 2);

        push.mEtInput.setText("海边的一天");
        // The first send goes out offline. It must leave no dialog up and must keep the screen
        // open, so the second tap below can send again.
        offline();
        push.getSupportActionBar().getCustomView().performClick();
        awaitNetworkIdle();
        assertFalse(dialogShown());
        online();
        push.getSupportActionBar().getCustomView().performClick();
        waitFor(push::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The newest post is the last element of the store's list.
        Store.Post stored = server.store().dynamics.get(server.store().dynamics.size() - 1);
        assertEquals(me.id, stored.uid);
        assertEquals("海边的一天", stored.body);
        assertEquals(1, stored.photos.size());

        // onRefresh is called directly instead of by a swipe. The wait checks the body text,
        // because row 1 can still show the previous first page until the reload lands.
        feed.onRefresh();
        waitFor(() -> row(feed.mRecyclerView, 1) != null && "海边的一天".equals(text(row(feed.mRecyclerView, 1), R.id.item_tv_body)));
        View first = row(feed.mRecyclerView, 1);
        assertEquals("测试" + me.id, text(first, R.id.item_tv_name));
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_tv_del).getVisibility());

        // my_recycleView2 is the photo grid inside a single feed row.
        RecyclerView photos = (RecyclerView) first.findViewById(R.id.my_recycleView2);
        waitFor(() -> row(photos, 0) != null);
        row(photos, 0).performClick();
        ImagePreviewActivity preview = follow(ImagePreviewActivity.class);
        // The preview pager has one page for the one picture posted.
        assertEquals(1, preview.mViewPager.getAdapter().getCount());
    }

    @Test
    public void emptyPostIsRefusedByTheScreen() {
        loginNewUser(2);
        int before = server.store().dynamics.size();
        // The posting screen is built directly, not from the feed, so mainScreen stays null and
        // closeMain does nothing.
        PushDynamicActivity push = Robolectric.buildActivity(PushDynamicActivity.class).setup().get();
        push.getSupportActionBar().getCustomView().performClick();
        // The checks run with no wait, so the refusal happens on the click itself. The unchanged
        // store size shows that no post was sent.
        assertEquals("请输入发布内容", ShadowToast.getTextOfLatestToast());
        assertFalse(push.isFinishing());
        assertEquals(before, server.store().dynamics.size());
    }

    @Test
    public void likeThenUnlikeMovesTheCount() {
        // The post is created before login and is the only new one, so it heads the feed at row 1.
        Store.Post post = postBy(otherUser(), "今天天气不错");
        User me = loginNewUser(1);
        DynamicFragment feed = openFeed();
        View first = row(feed.mRecyclerView, 1);
        assertEquals("今天天气不错", text(first, R.id.item_tv_body));
        assertEquals("0赞", text(first, R.id.item_tv_detail_info));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.item_tv_del).getVisibility());

        first.findViewById(R.id.item_iv_follow).performClick();
        // Row 1 is looked up again on each check instead of reusing first, because the adapter may
        // rebind or replace the view when the count changes.
        waitFor(() -> "1赞".equals(text(row(feed.mRecyclerView, 1), R.id.item_tv_detail_info)));
        // post is the store's own object, so the server's change shows up in it directly.
        assertTrue(post.likers.contains(me.id));

        row(feed.mRecyclerView, 1).findViewById(R.id.item_iv_follow).performClick();
        waitFor(() -> "0赞".equals(text(row(feed.mRecyclerView, 1), R.id.item_tv_detail_info)));
        assertFalse(post.likers.contains(me.id));
    }

    @Test
    public void replyShowsInTheDetail() {
        Store.Post post = postBy(otherUser(), "周末去爬山吗");
        User me = loginNewUser(2);
        DynamicFragment feed = openFeed();
        row(feed.mRecyclerView, 1).performClick();
        DynamicDetailActivity detail = follow(DynamicDetailActivity.class);
        List<String> texts = new ArrayList<>();
        // The post's own body is among the detail list's texts: row 0 of mRvReplyList is the post
        // itself (its like button is used below), and replies start at row 1.
        visibleTexts(detail.mRvReplyList, texts);
        assertTrue(texts.contains("周末去爬山吗"));

        detail.mBtnAdd.performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again after this frame

        ImageView like = (ImageView) row(detail.mRvReplyList, 0).findViewById(R.id.item_iv_follow);
        like.performClick();
        waitFor(() -> post.likers.contains(me.id));
        // The icon is checked by the resource id the drawable was made from. The wait is needed
        // because the swap follows the server's answer.
        waitFor(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.ic_feed_like_blue);

        detail.mEtBody.setText("算我一个");
        detail.mBtnAdd.performClick();
        waitFor(() -> row(detail.mRvReplyList, 1) != null);
        assertEquals("算我一个", text(row(detail.mRvReplyList, 1), R.id.item_reply_body));
        assertEquals("测试" + me.id, text(row(detail.mRvReplyList, 1), R.id.item_reply_name));
        assertEquals("", detail.mEtBody.getText().toString());
        Store.Reply stored = server.store().replies.get(server.store().replies.size() - 1);
        // did ties the stored reply to the post it answers.
        assertEquals(post.id, stored.did);
        assertEquals(me.id, stored.uid);
    }

    @Test
    public void deleteOwnPostButNotAnothers() {
        postBy(otherUser(), "别人的动态");
        User me = loginNewUser(1);
        // The user's own post is added after the other author's, so it is newer: it sits at row 1
        // and the other's at row 2.
        Store.Post mine = postBy(me, "我的动态");
        DynamicFragment feed = openFeed();
        View first = row(feed.mRecyclerView, 1);
        assertEquals("我的动态", text(first, R.id.item_tv_body));
        assertEquals(View.INVISIBLE, row(feed.mRecyclerView, 2).findViewById(R.id.item_tv_del).getVisibility());

        first.findViewById(R.id.item_tv_del).performClick();
        // Deletion asks first; the POSITIVE action of the latest MaterialDialog confirms it.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.store().dynamics.contains(mine));
        // Once the user's post is gone, the other author's post moves up to row 1.
        waitFor(() -> "别人的动态".equals(text(row(feed.mRecyclerView, 1), R.id.item_tv_body)));
    }

    @Test
    public void feedPagesOnLoadMoreAndRefreshGoesBackToTheFirstPage() {
        User author = otherUser();
        // Twelve posts fill a first page of 10 and leave 2 for the second page.
        for (int i = 1; i <= 12; i++) {
            postBy(author, "第" + i + "条");
        }
        loginNewUser(2);
        DynamicFragment feed = openFeed();
        RecyclerView list = feed.mRecyclerView;
        assertEquals(1, ((Banner) row(list, 0).findViewById(R.id.banner)).getViewPager().getAdapter().getCount());
        assertEquals("第12条", text(row(list, 1), R.id.item_tv_body));
        assertEquals(12, list.getAdapter().getItemCount()); // the banner, a page of 10 and the load-more row

        // Position 11 is the load-more row (banner 0, posts 1 to 10). Bringing it on screen starts
        // the next page, so the count grows past 12.
        list.scrollToPosition(11);
        waitFor(() -> list.getAdapter().getItemCount() > 12);
        list.scrollToPosition(12);
        waitFor(() -> row(list, 12) != null);
        // Page one held "第12条" to "第3条" at rows 1 to 10. Page two appends "第2条" and "第1条" at rows
        // 11 and 12.
        assertEquals("第2条", text(row(list, 11), R.id.item_tv_body));
        assertEquals("第1条", text(row(list, 12), R.id.item_tv_body));

        // A refresh drops the second page: the count returns to 12 (banner, 10 posts, load-more
        // row).
        feed.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // row() only finds laid-out rows, so the list is scrolled back to the top before row 1 is
        // read.
        list.scrollToPosition(0);
        waitFor(() -> row(list, 1) != null && "第12条".equals(text(row(list, 1), R.id.item_tv_body)));
    }

    @Test
    public void aFailedLoadMoreRefreshOrReplyLetsTheUserGoOn() {
        User author = otherUser();
        for (int i = 1; i <= 12; i++) {
            postBy(author, "第" + i + "条");
        }
        loginNewUser(1);
        DynamicFragment feed = openFeed();
        RecyclerView list = feed.mRecyclerView;
        // Going offline before the scroll makes the load-more request fail. The load-more row, at
        // position 11, is then a plain TextView showing the retry text.
        offline();
        list.scrollToPosition(11);
        waitFor(() -> row(list, 11) != null && "加载失败，请点我重试".equals(((TextView) row(list, 11)).getText().toString()));
        online();
        // A tap on the failed row retries. Once online, the second page loads into positions 11
        // and 12.
        row(list, 11).performClick();
        waitFor(() -> list.getAdapter().getItemCount() > 12);
        list.scrollToPosition(11);
        waitFor(() -> row(list, 11) != null && "第2条".equals(text(row(list, 11), R.id.item_tv_body)));

        offline();
        // The spinner is turned on by hand, because calling onRefresh directly skips the swipe
        // that would do it. The check then shows that a failed refresh turns it off.
        feed.mSwipeRefreshLayout.setRefreshing(true);
        feed.onRefresh();
        awaitNetworkIdle();
        assertFalse(feed.mSwipeRefreshLayout.isRefreshing());

        list.scrollToPosition(0);
        waitFor(() -> row(list, 1) != null);
        row(list, 1).performClick();
        DynamicDetailActivity detail = follow(DynamicDetailActivity.class);
        detail.mEtBody.setText("算我一个");
        detail.mBtnAdd.performClick();
        // A failed reply must leave no dialog open and keep the typed text, so the user can send
        // it again.
        awaitNetworkIdle();
        assertFalse(dialogShown());
        assertEquals("算我一个", detail.mEtBody.getText().toString());
    }
}
