package com.fendenix.mu;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.fendenix.mu.bean.SimpleUserBean;
import com.fendenix.mu.server.StubServer;
import com.fendenix.mu.server.User;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import okhttp3.Dispatcher;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against the stub server on the port that R.array.host names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;
    private static int users;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(Integer.getInteger("stub.port", 18080));
        }
    }

    /**
     * Runs what the test left queued, such as ButterKnife's re-enabling of clicks after a click, and takes the
     * screens that the test left open off the static EventBus, so that they don't answer the next test's events.
     */
    @After
    public void idleMainLooper() throws Exception {
        awaitNetworkIdle();
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(s);
        }
    }

    /** Lets the app's requests finish and their callbacks run, so that none reaches the next test. */
    public static void awaitNetworkIdle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric's own TabHost keeps no tab views, which the screens' tab bars need: robolectric.properties puts
     * these empty shadows in its place, so that the real TabHost runs.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** Lets the main looper run, advancing its clock, until the condition holds or about 10 s pass. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }

    /** The next activity that the app starts, waited for. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the app to start an activity of the given class and brings it up as Android would. */
    public static <T extends Activity> T follow(Class<T> cls) {
        Intent intent = nextStarted();
        assertNotNull(intent.getComponent());
        if (!cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getName() + " but " + intent.getComponent().getClassName() + " started");
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the app from its launcher intent, as the home screen does. */
    public static Activity launch() throws ClassNotFoundException {
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> cls = Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, start).setup().get();
    }

    /** A new user in the stub server with a completed profile, logged in on the device as Common.login leaves it. */
    public static User loginNewUser(int sex) {
        User user = server.store().newUser("139" + (10000000 + users++), "123456");
        user.sex = sex;
        user.perfectInfo = 1;
        user.info.put("user_nicename", "测试" + user.id);
        login(user);
        return user;
    }

    /** Saves the login of a stub-server user on the device, as Common.login does after the IM login. */
    public static void login(User user) {
        SimpleUserBean bean = new SimpleUserBean();
        bean.id = String.valueOf(user.id);
        bean.token = user.token;
        bean.user_nicename = user.get("user_nicename");
        AppContext.getInstance().saveUserInfo(bean);
    }

    /** The texts of the visible TextViews below a view, in order. */
    public static void visibleTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
