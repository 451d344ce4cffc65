package com.fendenix.mu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fendenix.mu.AppTestBase;
import com.fendenix.mu.server.User;
import com.fendenix.mu.utils.UIHelp;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class HomePageTest extends AppTestBase {

    /** A user with a name, a birthday and two photos, as another person's page shows them. */
    private static User target() {
        User to = server.store().newUser("137" + System.nanoTime() % 100000000, "123456");
        to.sex = 2;
        to.perfectInfo = 1;
        to.info.put("user_nicename", "小芳" + to.id);
        to.info.put("birthday", "1995-5-1");
        to.info.put("work_province", "广东");
        to.info.put("work_city", "深圳");
        to.info.put("introduce", "喜欢读书");
        server.store().addPhoto(to, "/data/catalog/a.jpg", "");
        server.store().addPhoto(to, "/data/catalog/b.jpg", "");
        return to;
    }

    /** Opens the home page of the user as the app's lists do (UIHelp.showHomePagerActivity). */
    private static HomePageActivity open(User to) {
        Activity from = Robolectric.buildActivity(SelectActionActivity.class).setup().get();
        UIHelp.showHomePagerActivity(from, String.valueOf(to.id));
        HomePageActivity page = follow(HomePageActivity.class);
        waitFor(() -> page.mTvName.getText().toString().startsWith(to.get("user_nicename")));
        return page;
    }

    @Test
    public void opensAUsersPage() {
        loginNewUser(1);
        User to = target();
        HomePageActivity page = open(to);
        List<String> texts = new ArrayList<>();
        visibleTexts(page.getWindow().getDecorView(), texts);
        System.out.println("TEXTS " + texts);
        assertTrue(page.mTvName.getText().toString().contains("岁"));
        assertEquals("照片(2)", page.mTvPhotoNum.getText().toString());
        assertEquals(2, page.mRecyclerViewPhoto.getAdapter().getItemCount());
        assertEquals("0", page.mTvBeckoningCount.getText().toString());
    }
}
