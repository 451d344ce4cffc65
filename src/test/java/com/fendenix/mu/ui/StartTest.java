/*
 * Checks the launch path and the API envelope check. launch() starts at the splash screen, which
 * goes on to SelectActionActivity when logged out, even when its init request fails, and to
 * MainActivity when logged in. The last test feeds Utils.checkoutApiReturn raw JSON envelopes and
 * watches the toast, the login state and the next started activity.
 */
package com.fendenix.mu.ui;

import com.fendenix.mu.AppConfig;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.AppTestBase;
import com.fendenix.mu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.fendenix.mu.bean.SimpleUserBean;
import com.fendenix.mu.db.DBManager;
import com.fendenix.mu.model.JsonModel;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import okhttp3.OkHttpClient;

public class StartTest extends AppTestBase {

    @Test
    public void launcherStoresConfigAndOpensSelectAction() throws Exception {
        assertTrue(launch() instanceof SplashActivity);
        SelectActionActivity select = follow(SelectActionActivity.class);
        // The splash leaves exactly one "config" row in the local database, and its value must
        // parse as JSON.
        List<JsonModel> rows = DBManager.getInstance(select).queryByKey("config");
        assertEquals(1, rows.size());
        assertNotNull(JSON.parseObject(rows.get(0).getValue()));
        assertNotNull(select.mVideoView);
        assertNotNull(select.mBtnLogin);
        // AppConfig.MAIN_URL must equal the second entry of the host string array.
        assertEquals(AppConfig.MAIN_URL, RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.host)[1]);
    }

    @Test
    public void launcherGoesOnWhenTheInitRequestFails() throws Exception {
        // the splash screen sets the host itself, so the network failure is put in the app's HTTP client
        Field field = OkGo.class.getDeclaredField("mOkHttpClient");
        field.setAccessible(true);
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        field.set(OkGo.getInstance(), client.newBuilder().addInterceptor(chain -> {
            throw new IOException("no network");
        }).build());
        try {
            launch();
            follow(SelectActionActivity.class);
        } finally {
            field.set(OkGo.getInstance(), client);
        }
    }

    @Test
    public void launcherOpensMainWhenLoggedIn() throws Exception {
        loginNewUser(1);
        launch();
        follow(MainActivity.class);
    }

    @Test
    public void checkoutApiReturnFollowsTheEnvelopeCode() {
        // Code 0 gives back the data object as a JSON string.
        assertEquals("{\"a\":1}", Utils.checkoutApiReturn("{\"code\":0,\"msg\":\"\",\"data\":{\"a\":1}}"));

        // A nonzero code gives null and toasts msg.
        assertNull(Utils.checkoutApiReturn("{\"code\":1,\"msg\":\"密码错误\",\"data\":{}}"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        SimpleUserBean user = new SimpleUserBean();
        user.id = "5";
        user.token = "t5";
        AppContext.getInstance().saveUserInfo(user);
        assertTrue(AppContext.getInstance().isLogin());
        // Code 700 also clears the saved login and starts SelectActionActivity.
        assertNull(Utils.checkoutApiReturn("{\"code\":700,\"msg\":\"\",\"data\":{}}"));
        assertFalse(AppContext.getInstance().isLogin());
        assertEquals(SelectActionActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
