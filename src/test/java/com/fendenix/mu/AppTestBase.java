package com.fendenix.mu;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fendenix.mu.bean.SimpleUserBean;
import com.fendenix.mu.server.StubServer;
import com.fendenix.mu.server.User;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import okhttp3.Dispatcher;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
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

    /** Each test starts with no pictures on the device. */
    @Before
    public void noPictures() {
        Pictures.files.clear();
    }

    /**
     * Runs what the test left queued, such as ButterKnife's re-enabling of clicks after a click, and takes the
     * screens that the test left open off the static EventBus, so that they don't answer the next test's events.
     */
    @After
    public void idleMainLooper() throws Exception {
        awaitNetworkIdle();
        online();
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(s);
        }
    }

    /** Points the app's requests at a port where nothing listens, as with no network, until the test ends. */
    public static void offline() {
        AppConfig.MAIN_URL = "http://127.0.0.1:1";
    }

    /** Points the app's requests back at the host that R.array.host names. */
    public static void online() {
        AppConfig.MAIN_URL = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.host)[1];
    }

    /** True while the newest dialog that the app opened, such as a wait dialog, is on screen. */
    public static boolean dialogShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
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

    /** The texts of the visible TextViews below a view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        visibleTexts(view, out);
        return out;
    }

    /** The views of a class below a view, the view itself included, in order. */
    public static <T extends View> List<T> views(View view, Class<T> cls, List<T> out) {
        if (cls.isInstance(view)) {
            out.add(cls.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), cls, out);
            }
        }
        return out;
    }

    /** The first TextView below a view that shows this text, or null. */
    public static TextView findText(View root, String text) {
        for (TextView tv : views(root, TextView.class, new ArrayList<>())) {
            if (text.equals(tv.getText().toString())) {
                return tv;
            }
        }
        return null;
    }

    /** Taps the first shown TextView below a view that shows this text; false when there is none. */
    public static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The view of a list's row at this adapter position, or null while it is not laid out. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The text of the TextView with this id below a view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Taps a view as a user would: once the main thread has caught up (ButterKnife ignores a tap that follows
     * another one too soon), then lets it run what the tap posted.
     */
    public static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's pictures, served where the image picker reads them (MediaStore images). */
    public static class Pictures extends ContentProvider {
        static final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED});
            for (File f : files) {
                c.addRow(new Object[]{f.getPath(), f.getName(), f.lastModified() / 1000});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Writes a picture of this file name and content to a temp folder and adds it to the device's pictures. */
    public static File devicePicture(String name, byte[] content) throws IOException {
        File f = new File(Files.createTempDirectory("pictures").toFile(), name);
        Files.write(f.toPath(), content);
        Pictures.files.add(f);
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        return f;
    }

    /** Grants the permissions that a user can grant and that the screens ask for before they open the image picker. */
    public static void grantPhotoPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Ticks these pictures by file name in the image picker's dialog and taps "确定". */
    public static void pickPictures(String... names) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = picker.getListView();
        for (String name : names) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i).toString().equals(name)) {
                    shadowOf(picker).clickOnItem(i);
                }
            }
        }
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
