/*
 * Robolectric tests of the account flows against the stub server: login, registration with an SMS
 * code, password reset, profile completion, matchmaker sign-up with ID verification, the forced
 * logout on code 700, and logout from settings. Accounts are made straight in server.store() with
 * fresh phone numbers. Each test then fills in the real screens and taps them, following the
 * activities they start and checking both the screen and the stored user. The small helpers for
 * typing, code fetching, wheel pickers and list dialogs are shared by the tests. Validation toasts
 * are read after idling the main looper, while server replies are awaited with waitFor.
 */
package com.fendenix.mu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.AppTestBase;
import com.fendenix.mu.R;
import com.fendenix.mu.db.DBManager;
import com.fendenix.mu.server.Store;
import com.fendenix.mu.server.User;
import com.fendenix.mu.utils.SharedPreUtil;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Register, log in, reset the password, complete the profile, matchmaker sign-up, code 700, log out. */
public class AccountTest extends AppTestBase {

    /**
     * This counter supplies the last digit of freshPhone, so up to ten calls with the same clock
     * reading still differ.
     */
    private static int phones;

    /** A phone number nobody in the stub server has. */
    private static String freshPhone() {
        // With a non-negative nanoTime the added part is 20000000 plus at most 9999999, so the
        // result is always eight digits; for example a remainder of 123456 and a counter of 3 give
        // 20000000 + 1234560 + 3 = 21234563, so the phone is "13621234563".
        return "136" + (20000000 + (int) (System.nanoTime() % 1000000) * 10 + phones++ % 10);
    }

    /** A server account (not logged in on the device), its profile complete or not. */
    private static User newAccount(boolean perfect) {
        // The account exists only on the server; the device stays logged out until a test logs in
        // through the screens.
        User u = server.store().newUser(freshPhone(), "123456");
        u.perfectInfo = perfect ? 1 : 0;
        return u;
    }

    private static String toast() {
        // Toasts are posted through the main looper, so it runs first and the latest toast is
        // current when read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * This reaches the login screen the way a user would, through the login button on the select
     * screen.
     */
    private static LoginActivity loginScreen() {
        SelectActionActivity select = Robolectric.buildActivity(SelectActionActivity.class).setup().get();
        select.mBtnLogin.performClick();
        return follow(LoginActivity.class);
    }

    private static RegisterActivity registerScreen() {
        SelectActionActivity select = Robolectric.buildActivity(SelectActionActivity.class).setup().get();
        select.mBtnRegister.performClick();
        return follow(RegisterActivity.class);
    }

    private static void typeLogin(LoginActivity login, String phone, String pwd) {
        login.mEtLoginUser.setText(phone);
        login.mEtLoginPwd.setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Asks for a code on the screen and waits for the server to have sent one. */
    private static String getCode(Activity screen, String phone) {
        // The earlier code is remembered so that an old code left from an earlier request does not
        // end the wait.
        String before = server.store().lastCode(phone);
        screen.findViewById(R.id.tv_get_code).performClick();
        // A one-element array lets the lambda hand back the code it read.
        String[] code = new String[1];
        waitFor(() -> (code[0] = server.store().lastCode(phone)) != null && !code[0].equals(before));
        // Idling lets the screen handle the server's reply, such as starting the countdown, before
        // the test continues.
        shadowOf(Looper.getMainLooper()).idle();
        return code[0];
    }

    /** Fills the register form (phone, code, password) and taps register. */
    private static void typeRegister(RegisterActivity reg, String phone, String code, String pwd) {
        reg.mEtMobile.setText(phone);
        reg.mEtRegCode.setText(code);
        reg.mEtPwd.setText(pwd);
        reg.findViewById(R.id.btn_reg).performClick();
    }

    /**
     * This walks the view tree depth first and collects NumberPickers in child order, so index i
     * in the list follows the dialog's layout order.
     */
    private static void wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Waits for the picker dialog that the tap opens, turns its wheels to these positions and taps "确定". */
    private static void pick(View tap, int... values) {
        // The dialog already showing is remembered so that only a dialog opened by this tap ends
        // the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        tap.performClick();
        List<NumberPicker> found = new ArrayList<>();
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            found.clear();
            if (d != null && d != before && d.isShowing()) {
                wheels(d.getWindow().getDecorView(), found);
            }
            return !found.isEmpty();
        });
        for (int i = 0; i < values.length; i++) {
            found.get(i).setValue(values[i]);
        }
        // clickText returns whether a view with that text was found and tapped, so a missing
        // confirm button fails the test here.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // lets ButterKnife's click debouncing reset, as the time between two taps does
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an entry of the MaterialDialog list that the screen shows. */
    private static void choose(int position) {
        // The list dialog may open after a server reply, so the test waits until it is a
        // MaterialDialog that is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView rv = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // Robolectric lays nothing out by itself, and the RecyclerView makes no view holders until
        // it is measured and laid out, so without this the lookup below would find nothing.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 5000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void logInOpensMainAndSavesTheLogin() {
        User u = newAccount(true);
        typeLogin(loginScreen(), u.phone, "123456");
        follow(MainActivity.class);
        // A good login stores the uid and token on the app, logs the same id into the EMClient
        // chat client, and writes one entry under "requestLog" in the local database.
        assertTrue(AppContext.getInstance().isLogin());
        assertEquals(String.valueOf(u.id), AppContext.getInstance().getUid());
        assertEquals(u.token, AppContext.getInstance().getToken());
        assertEquals(String.valueOf(u.id), EMClient.getInstance().getCurrentUser());
        assertEquals(1, DBManager.getInstance(AppContext.getInstance()).queryByKey("requestLog").size());
    }

    @Test
    public void logInChecksAndTheIncompleteProfileBranch() {
        User u = newAccount(false);
        LoginActivity login = loginScreen();
        // Swapping the leading 1 for 2 makes the number fail the local phone check, so no request
        // is sent.
        typeLogin(login, "2" + u.phone.substring(1), "123456");
        assertEquals("请输入正确的手机号码", toast());
        // A five-character password fails the local length check, and the next try with seven
        // characters passes it, so only the server can refuse it.
        typeLogin(login, u.phone, "12345");
        assertEquals("请检查密码是否输入正确", toast());
        typeLogin(login, u.phone, "1234567");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        typeLogin(login, u.phone, "123456");
        // An account whose profile is not complete goes to PerfectActivity with uid and token as
        // extras, and the app itself is not marked as logged in.
        Intent perfect = nextStarted();
        assertEquals(PerfectActivity.class.getName(), perfect.getComponent().getClassName());
        assertEquals(String.valueOf(u.id), perfect.getStringExtra("uid"));
        assertEquals(u.token, perfect.getStringExtra("token"));
        assertTrue(login.isFinishing());
        assertFalse(AppContext.getInstance().isLogin());
    }

    @Test
    public void registerWithTheSmsCodeOpensPerfect() {
        String phone = freshPhone();
        RegisterActivity reg = registerScreen();
        reg.mEtMobile.setText(phone);
        String code = getCode(reg, phone);
        // After a code is sent, the button no longer reads "获取验证码", which shows that its countdown
        // has started.
        assertNotEquals("获取验证码", reg.mTvGetCode.getText().toString());
        typeRegister(reg, phone, code, "abcdef");
        PerfectActivity perfect = follow(PerfectActivity.class);
        User u = server.store().userByPhone(phone);
        // A plain registration stores the password, is not a matchmaker and has an incomplete
        // profile, and it goes on to the profile screen without logging in.
        assertEquals("abcdef", u.password);
        assertEquals(0, u.matchmaker);
        assertEquals(0, u.perfectInfo);
        assertEquals(String.valueOf(u.id), perfect.getIntent().getStringExtra("uid"));
        assertEquals(u.token, perfect.getIntent().getStringExtra("token"));
        assertTrue(reg.isFinishing());
        assertFalse(AppContext.getInstance().isLogin());
    }

    @Test
    public void completeTheProfileLogsInAndGivingUpTheVerificationLogsOut() {
        User u = newAccount(false);
        typeLogin(loginScreen(), u.phone, "123456");
        PerfectActivity p = follow(PerfectActivity.class);
        View submit = p.findViewById(R.id.btn_perfect_submit);
        // The submit checks run in a fixed order (name, area, birthday, sex, income), so each tap
        // below fills one more field and shows the next prompt.
        submit.performClick();
        assertEquals("请填写姓名", toast());
        p.mEtName.setText("小芳");
        submit.performClick();
        assertEquals("请选择所在地区", toast());
        pick(p.mTvAddress, 1, 0);
        // The area text has the form "province-city", and both parts are compared with the stored
        // user below.
        String[] place = p.mTvAddress.getText().toString().split("-");
        submit.performClick();
        assertEquals("请选择出生日期", toast());
        // The year wheel counts from 1900 and the month and day wheels from zero, so positions 90,
        // 4 and 19 give "1990-05-20".
        pick(p.mTvBirthday, 1990 - 1900, 4, 19);
        assertEquals("1990-05-20", p.mTvBirthday.getText().toString());
        submit.performClick();
        assertEquals("请选择性别", toast());
        p.mRbWoman.performClick();
        submit.performClick();
        assertEquals("请选择年收入", toast());
        // The income field shows the text of array entry 2, but the stored value is "3", as
        // asserted below.
        pick(p.mTvIncome, 2);
        assertEquals(p.getResources().getStringArray(R.array.array_year_income)[2], p.mTvIncome.getText().toString());
        submit.performClick();

        // After a good submit a list dialog opens; its first entry leads to RegAuthActivity.
        choose(0);
        RegAuthActivity pay = follow(RegAuthActivity.class);
        assertEquals(1, u.perfectInfo);
        assertEquals("小芳", u.get("user_nicename"));
        assertEquals(place[0], u.get("province"));
        assertEquals(place[1], u.get("city"));
        assertEquals("1990-05-20", u.get("birthday"));
        // Choosing the woman button stores sex as 2.
        assertEquals(2, u.sex);
        assertEquals("3", u.get("income"));
        // Completing the profile logs the user in with the uid and token from the login.
        assertEquals(String.valueOf(u.id), AppContext.getInstance().getUid());
        assertEquals(u.token, AppContext.getInstance().getToken());

        // Pressing back on the verification screen asks for confirmation before leaving.
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MaterialDialog giveUp = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("你真的要放弃吗？", giveUp.getContentView().getText().toString());
        // The negative button is the one that gives up, logging the user out and going back to the
        // select screen.
        giveUp.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(SelectActionActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(AppContext.getInstance().isLogin());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void registerChecksAndRefusals() {
        String phone = freshPhone();
        RegisterActivity reg = registerScreen();
        // "1380000" has only seven digits, so both the code request and the register tap stop at
        // the phone check.
        reg.mEtMobile.setText("1380000");
        reg.mTvGetCode.performClick();
        assertEquals("请输入正确的手机号码", toast());
        typeRegister(reg, "1380000", "1234", "123456");
        assertEquals("请输入正确的手机号码", toast());
        typeRegister(reg, phone, "", "123456");
        assertEquals("请填写验证码", toast());
        typeRegister(reg, phone, "1234", "12345");
        assertEquals("密码长度不符合至少6位", toast());
        User taken = newAccount(true);
        reg.mEtMobile.setText(taken.phone);
        reg.mTvGetCode.performClick();
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // The server sends no code for a number that is already registered, yet the code button is
        // still disabled by its countdown.
        assertNull(server.store().lastCode(taken.phone));
        assertFalse(reg.mTvGetCode.isEnabled());
        // Moving the main looper 31 seconds ahead ends the countdown, which enables the button and
        // restores its text.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        assertTrue(reg.mTvGetCode.isEnabled());
        assertEquals("获取验证码", reg.mTvGetCode.getText().toString());

        reg.mEtMobile.setText(phone);
        String code = getCode(reg, phone);
        // Adding a digit to the real code makes the server reject it, so no user is created and no
        // screen opens.
        typeRegister(reg, phone, code + "9", "123456");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store().userByPhone(phone));
        assertNull(shadowOf(reg).getNextStartedActivity());

        // Going offline with the right code checks that a failed register request closes the wait
        // dialog again.
        offline();
        typeRegister(reg, phone, code, "123456");
        awaitNetworkIdle();
        assertFalse(dialogShown());
    }

    /** Registers a matchmaker with this referrer and follows the new login to the ID verification screen. */
    private static RegIdAuthActivity registerMatchmaker(String phone, String referrer) {
        RegisterActivity reg = registerScreen();
        reg.mEtMobile.setText(phone);
        String code = getCode(reg, phone);
        // Checking the matchmaker box and giving a referrer registers a matchmaker, and this path
        // logs in at once and goes to ID verification instead of the profile screen.
        reg.mCbIsMatchmaker.setChecked(true);
        reg.mEtRegInviteUser.setText(referrer);
        typeRegister(reg, phone, code, "123456");
        RegIdAuthActivity auth = follow(RegIdAuthActivity.class);
        User u = server.store().userByPhone(phone);
        assertEquals(1, u.matchmaker);
        assertEquals(referrer, u.referrer);
        assertEquals(String.valueOf(u.id), AppContext.getInstance().getUid());
        assertTrue(reg.isFinishing());
        return auth;
    }

    @Test
    public void registerAsMatchmakerLogsInAndStoresTheIdVerification() throws java.io.IOException {
        String phone = freshPhone();
        RegisterActivity reg = registerScreen();
        // A malformed referrer is refused locally with its own toast before any code check.
        reg.mEtRegInviteUser.setText("1380000");
        typeRegister(reg, phone, "1234", "123456");
        assertEquals("请输入正确的红娘账号", toast());

        RegIdAuthActivity auth = registerMatchmaker(phone, "13800000007");
        // Submitting without pictures is refused before any upload.
        auth.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择上传图片", toast());
        grantPhotoPermissions();
        devicePicture("front.png", "front picture".getBytes("UTF-8"));
        devicePicture("back.png", "back picture".getBytes("UTF-8"));
        auth.mIvAuthPic1.performClick();
        pickPictures("front.png");
        auth.mIvAuthPic2.performClick();
        pickPictures("back.png");
        auth.mEtName.setText("赵红娘");
        auth.mEtNumber.setText("110101199001011234");
        // The first submit runs offline and must close the wait dialog; the retry after going back
        // online is the one that reaches the server.
        offline();
        auth.findViewById(R.id.btn_submit).performClick();
        awaitNetworkIdle();
        assertFalse(dialogShown());
        online();
        auth.findViewById(R.id.btn_submit).performClick();
        follow(MainActivity.class);
        User u = server.store().userByPhone(phone);
        // The verification is kept under key 1 in the user's auths; the uploaded back picture gets
        // a server upload path, and the logged-in user's auth state becomes "1".
        assertEquals(Store.AUTH_SUBMITTED, u.authState(1));
        assertEquals("赵红娘", u.auths.get(1).getString("id_name"));
        assertTrue(u.auths.get(1).getString("id_pic2").startsWith("/data/upload/"));
        assertEquals("1", AppContext.getInstance().getLoginUser().user_auth_state);

        String other = freshPhone();
        // A second matchmaker with an empty referrer can skip verification with the jump button
        // and still end up logged in on the main screen.
        RegIdAuthActivity skip = registerMatchmaker(other, "");
        skip.findViewById(R.id.btn_jump).performClick();
        follow(MainActivity.class);
        assertTrue(AppContext.getInstance().isLogin());
        assertTrue(skip.isFinishing());
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() {
        User u = newAccount(true);
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_find_pwd).performClick();
        FindPwdActivity find = follow(FindPwdActivity.class);
        find.mEtMobile.setText(u.phone);
        String code = getCode(find, u.phone);
        find.mEtPwd.setText("654321");
        find.mEtCode.setText(code);
        find.findViewById(R.id.btn_find).performClick();
        waitFor(find::isFinishing);
        // The reset screen closes on success, and from then on the server holds only the new
        // password.
        assertEquals("修改成功", toast());
        assertEquals("654321", u.password);

        // The login screen from before the reset is used again, so the old password has to be
        // refused.
        typeLogin(login, u.phone, "123456");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        typeLogin(login, u.phone, "654321");
        follow(MainActivity.class);
        assertEquals(String.valueOf(u.id), AppContext.getInstance().getUid());
    }

    @Test
    public void resetPasswordChecksAndRefusals() {
        User u = newAccount(true);
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        find.mEtMobile.setText(freshPhone());
        find.mTvGetCode.performClick();
        // An unregistered number gets this toast and sends no code.
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // The countdown started by that tap has to end before getCode can tap the button again
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        find.mEtMobile.setText(u.phone);
        find.mEtPwd.setText("654321");
        find.findViewById(R.id.btn_find).performClick();
        assertEquals("请输入验证码", toast());
        find.mEtPwd.setText("6543");
        find.mEtCode.setText("1234");
        find.findViewById(R.id.btn_find).performClick();
        assertEquals("密码长度不符合至少6位", toast());

        String code = getCode(find, u.phone);
        find.mEtPwd.setText("654321");
        // A wrong code leaves the stored password unchanged and keeps the screen open.
        find.mEtCode.setText(code + "9");
        find.findViewById(R.id.btn_find).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", u.password);
        assertFalse(find.isFinishing());

    }

    @Test
    public void offlineLogInAndResetHideTheWaitDialog() {
        LoginActivity login = loginScreen();
        offline();
        // The phone number is new and the request runs offline, so what is tested is only that the
        // wait dialog closes after a failed login.
        typeLogin(login, freshPhone(), "123456");
        awaitNetworkIdle();
        assertFalse(dialogShown());

        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        find.mEtMobile.setText(freshPhone());
        find.mEtPwd.setText("654321");
        find.mEtCode.setText("1234");
        find.findViewById(R.id.btn_find).performClick();
        awaitNetworkIdle();
        assertFalse(dialogShown());
        assertFalse(find.isFinishing());
    }

    @Test
    public void code700FromTheServerSendsBackToSelectAction() {
        User u = loginNewUser(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppContext.getInstance().isLogin());
        // the login is no longer valid on the server
        u.token = "expired" + u.id;
        // Tab 4 loads data from the server, and that request is the one that gets the 700 answer.
        main.mTabHost.setCurrentTab(4);
        waitFor(() -> !AppContext.getInstance().isLogin());
        Intent next = nextStarted();
        // Other activities may have been started first, so queued intents are skipped until the
        // one for the select screen.
        while (!next.getComponent().getClassName().equals(SelectActionActivity.class.getName())) {
            next = nextStarted();
        }
        // The select screen is started with EXIT set to true, and the main screen finishes.
        assertTrue(next.getBooleanExtra("EXIT", false));
        assertTrue(main.isFinishing());
    }

    @Test
    public void logOutFromSettings() {
        loginNewUser(1);
        // A cached home-info value is stored first so that the test can check that logging out
        // leaves it empty.
        SharedPreUtil.put(AppContext.getInstance(), "user_home_info_temp", "{}");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_login_out).performClick();
        Intent next = nextStarted();
        assertEquals(SelectActionActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppContext.getInstance().isLogin());
        // Logging out also clears the chat client's current user.
        assertNull(EMClient.getInstance().getCurrentUser());
        assertEquals("", SharedPreUtil.getString(AppContext.getInstance(), "user_home_info_temp", ""));
        assertTrue(setting.isFinishing());
    }
}
