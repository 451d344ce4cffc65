/*
 * Walks from the main screen's tabs to the zone list, the hot occupation lists, the official
 * activity list and the recommendations screen. Candidates are created in the server store through
 * IndexBrowseTest's helpers, with occupations set directly in their info maps. Each test then
 * checks which users or entries each screen lists. filled waits for a RecyclerView's adapter to
 * hold rows and then idles the main looper, so the rows are bound before they are read or clicked.
 */
package com.fendenix.mu.ui;

import static com.fendenix.mu.fragment.IndexBrowseTest.loaded;
import static com.fendenix.mu.fragment.IndexBrowseTest.newCandidate;
import static com.fendenix.mu.fragment.IndexBrowseTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fendenix.mu.AppConfig;
import com.fendenix.mu.AppTestBase;
import com.fendenix.mu.R;
import com.fendenix.mu.bean.ListUserBean;
import com.fendenix.mu.fragment.IndexBrowseTest;
import com.fendenix.mu.fragment.IndexFragment;
import com.fendenix.mu.fragment.IndexTabNewFragment;
import com.fendenix.mu.server.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The zones and special lists reached from the main screen, the official activities, the recommended list. */
public class ZoneListTest extends AppTestBase {

    @Before
    public void before() throws Exception {
        IndexBrowseTest.clearFilters();
    }

    private static RecyclerView filled(RecyclerView rv) {
        // A nonzero count only shows the data arrived; the idle lets the posted layout pass bind
        // rows, without which findViewHolderForAdapterPosition returns null.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return rv;
    }

    @Test
    public void aZoneShowsItsOwnUsersOneCardAtATime() {
        loginNewUser(1);
        // Two candidates of sex 2 with different occupations, so the teacher zone has one user it
        // must show and one it must leave out.
        User teacher = newCandidate(2, "李老师");
        teacher.info.put("occupation", "中学教师");
        newCandidate(2, "王医生").info.put("occupation", "医生");

        IndexFragment index = tab(Robolectric.buildActivity(MainActivity.class).setup().get(), "index");
        index.getView().findViewById(R.id.tv_area).performClick();
        AreaListActivity areas = follow(AreaListActivity.class);
        filled(areas.mRecyclerView);
        assertTrue(texts(areas.mRecyclerView).contains("教师专区"));
        // Position 0 is taken as the teacher zone, and the zone's first card must then be the
        // teacher.
        areas.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();

        AreaUserListActivity zone = follow(AreaUserListActivity.class);
        waitFor(() -> zone.mTvNameAge.getText().toString().startsWith("李老师"));
        List<String> names = new ArrayList<>();
        // The pager shows one card at a time, so every page is selected in turn and its name label
        // read to collect all shown names.
        for (int i = 0; i < zone.mViewPager.getAdapter().getCount(); i++) {
            zone.mViewPager.setCurrentItem(i);
            names.add(zone.mTvNameAge.getText().toString());
        }
        assertFalse(names.toString(), names.toString().contains("王医生"));
    }

    @Test
    public void anOccupationListIsForVipsButTheRecommendedOneIsOpen() {
        User me = loginNewUser(1);
        User doctor = newCandidate(2, "赵医生");
        doctor.info.put("occupation", "医生");
        IndexTabNewFragment home = tab(Robolectric.buildActivity(MainActivity.class).setup().get(), "index_tab");
        loaded((RecyclerView) home.getView().findViewById(R.id.rv_main_list));
        // The row IndexBrowseTest.row returns for -1 is expected to hold the hot occupation entry.
        IndexBrowseTest.row((RecyclerView) home.getView().findViewById(R.id.rv_main_list), -1)
                .findViewById(R.id.ll_hot_occupation_area).performClick();
        HotOccupationAreaActivity area = follow(HotOccupationAreaActivity.class);
        filled(area.mRvContentList);
        assertTrue(texts(area.mRvContentList).contains("医生"));

        // Without VIP, tapping an occupation shows a MaterialDialog instead of opening its list;
        // the dialog is dismissed so the next tap starts clean.
        area.mRvContentList.findViewHolderForAdapterPosition(1).itemView.performClick(); // 医生
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The recommended list opens and loads rows for the same non-VIP user.
        area.findViewById(R.id.rl_recommend_occupation).performClick();
        HotOccupationUserListActivity recommended = follow(HotOccupationUserListActivity.class);
        assertFalse(loaded(recommended.mRvContentList).isEmpty());

        // Once the store marks the user VIP, the same tap opens the doctors list, whose first row
        // is the new doctor and whose every row carries that occupation.
        server.store().setVip(me.id);
        area.mRvContentList.findViewHolderForAdapterPosition(1).itemView.performClick();
        HotOccupationUserListActivity doctors = follow(HotOccupationUserListActivity.class);
        List<ListUserBean> rows = loaded(doctors.mRvContentList);
        assertEquals(String.valueOf(doctor.id), rows.get(0).id);
        for (ListUserBean u : rows) {
            assertEquals("医生", u.occupation);
        }
    }

    @Test
    public void anOfficialActivityOpensItsPageWithItsShareText() throws Exception {
        loginNewUser(2);
        IndexTabNewFragment home = tab(Robolectric.buildActivity(MainActivity.class).setup().get(), "index_tab");
        home.getView().findViewById(R.id.iv_notify).performClick();
        ActivityListActivity list = follow(ActivityListActivity.class);
        filled(list.mRecyclerView);
        // The first activity row shows its start time, and clicking it starts the web screen.
        assertTrue(texts(list.mRecyclerView).contains("2024-03-01 10:00"));
        list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent web = nextStarted();
        assertEquals(WebActivityActivity.class.getName(), web.getComponent().getClassName());
        // The extras carry a page url under AppConfig.MAIN_URL, a picture path under it and the
        // share text as body.
        assertTrue(web.getStringExtra("url").startsWith(AppConfig.MAIN_URL + "/index.php?"));
        assertEquals(AppConfig.MAIN_URL + "/data/catalog/act1.png", web.getStringExtra("pic"));
        assertEquals("与有缘人相约春天", web.getStringExtra("body"));
        // The url is opened directly with java.net.URL, so the page must be served at MAIN_URL
        // while the test runs; it is read as UTF-8 and must hold the activity title and share
        // text.
        try (java.io.InputStream in = new java.net.URL(web.getStringExtra("url")).openStream()) {
            String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<title>春日相亲会</title>") && html.contains("与有缘人相约春天"));
        }
    }

    @Test
    public void theTestRecommendationsListUsersOfTheGivenSex() {
        newCandidate(1, "推荐男士");
        TestRecommendActivity screen = Robolectric.buildActivity(TestRecommendActivity.class,
                new Intent().putExtra("sex", 1)).setup().get();
        ListView list = screen.mRecyclerView;
        waitFor(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ListUserBean u = (ListUserBean) list.getAdapter().getItem(i);
            // Each listed id is parsed and looked up in the store; a non-numeric id fails with
            // NumberFormatException.
            assertEquals(1, server.store().user(Integer.parseInt(u.id)).sex);
        }
        assertEquals("推荐男士", ((ListUserBean) list.getAdapter().getItem(0)).user_nicename);
    }
}
