package com.fendenix.mu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.AppTestBase;
import com.fendenix.mu.R;
import com.fendenix.mu.db.DBManager;
import com.fendenix.mu.server.User;
import com.fendenix.mu.utils.SharedPreUtil;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: register, log in, reset the password, complete the profile, matchmaker sign-up, code 700, log out. */
public class AccountTest extends AppTestBase {

    private static int phones;

    /** A phone number nobody in the stub server has. */
    private static String freshPhone() {
        return "136" + (20000000 + (int) (System.nanoTime() % 1000000) * 10 + phones++ % 10);
    }

    /** A server account (not logged in on the device), its profile complete or not. */
    private static User newAccount(boolean perfect) {
        User u = server.store().newUser(freshPhone(), "123456");
        u.perfectInfo = perfect ? 1 : 0;
        return u;
    }

    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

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
        String before = server.store().lastCode(phone);
        screen.findViewById(R.id.tv_get_code).performClick();
        String[] code = new String[1];
        waitFor(() -> (code[0] = server.store().lastCode(phone)) != null && !code[0].equals(before));
        return code[0];
    }

    /** Fills the register form (phone, code, password) and taps register. */
    private static void typeRegister(RegisterActivity reg, String phone, String code, String pwd) {
        reg.mEtMobile.setText(phone);
        reg.mEtRegCode.setText(code);
        reg.mEtPwd.setText(pwd);
        reg.findViewById(R.id.btn_reg).performClick();
    }

    @Test
    public void logInOpensMainAndSavesTheLogin() {
        User u = newAccount(true);
        typeLogin(loginScreen(), u.phone, "123456");
        follow(MainActivity.class);
        assertTrue(AppContext.getInstance().isLogin());
        assertEquals(String.valueOf(u.id), AppContext.getInstance().getUid());
        assertEquals(u.token, AppContext.getInstance().getToken());
        assertEquals(String.valueOf(u.id), EMClient.getInstance().getCurrentUser());
        assertEquals(1, DBManager.getInstance(AppContext.getInstance()).queryUserList("requestLog").size());
    }

    @Test
    public void logInChecksAndTheIncompleteProfileBranch() {
        User u = newAccount(false);
        LoginActivity login = loginScreen();
        typeLogin(login, "2" + u.phone.substring(1), "123456");
        assertEquals("请输入正确的手机号码", toast());
        typeLogin(login, u.phone, "12345");
        assertEquals("请检查密码是否输入正确", toast());
        typeLogin(login, u.phone, "1234567");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        typeLogin(login, u.phone, "123456");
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
        assertNotEquals("获取验证码", reg.mTvGetCode.getText().toString());
        typeRegister(reg, phone, code, "abcdef");
        PerfectActivity perfect = follow(PerfectActivity.class);
        User u = server.store().userByPhone(phone);
        assertEquals("abcdef", u.password);
        assertEquals(0, u.matchmaker);
        assertEquals(0, u.perfectInfo);
        assertEquals(String.valueOf(u.id), perfect.getIntent().getStringExtra("uid"));
        assertEquals(u.token, perfect.getIntent().getStringExtra("token"));
        assertTrue(reg.isFinishing());
        assertFalse(AppContext.getInstance().isLogin());
    }

    @Test
    public void registerChecksAndRefusals() {
        String phone = freshPhone();
        RegisterActivity reg = registerScreen();
        reg.mEtMobile.setText("1380000");
        reg.mTvGetCode.performClick();
        assertEquals("请输入正确的手机号码", toast());
        typeRegister(reg, "1380000", "1234", "123456");
        assertEquals("请输入正确的手机号码", toast());
        typeRegister(reg, phone, "", "123456");
        assertEquals("请填写验证码", toast());
        typeRegister(reg, phone, "1234", "12345");
        assertEquals("密码长度不符合至少6位", toast());

        reg.mEtMobile.setText(phone);
        String code = getCode(reg, phone);
        typeRegister(reg, phone, code + "9", "123456");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store().userByPhone(phone));

        User taken = newAccount(true);
        reg.mEtMobile.setText(taken.phone);
        reg.mTvGetCode.performClick();
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store().lastCode(taken.phone));
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void registerAsMatchmakerOpensIdAuthAndSkipReachesMain() {
        String phone = freshPhone();
        RegisterActivity reg = registerScreen();
        reg.mEtMobile.setText(phone);
        String code = getCode(reg, phone);
        reg.mCbIsMatchmaker.setChecked(true);
        typeRegister(reg, phone, code, "123456");
        RegIdAuthActivity auth = follow(RegIdAuthActivity.class);
        assertEquals(1, server.store().userByPhone(phone).matchmaker);

        auth.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择上传图片", toast());
        auth.findViewById(R.id.btn_jump).performClick();
        follow(MainActivity.class);
        assertTrue(auth.isFinishing());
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
        assertEquals("修改成功", toast());
        assertEquals("654321", u.password);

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
        find.mEtCode.setText(code + "9");
        find.findViewById(R.id.btn_find).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", u.password);
        assertFalse(find.isFinishing());

        find.mEtMobile.setText(freshPhone());
        find.mTvGetCode.performClick();
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void code700FromTheServerSendsBackToSelectAction() {
        User u = loginNewUser(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppContext.getInstance().isLogin());
        // the login is no longer valid on the server
        u.token = "expired" + u.id;
        main.mTabHost.setCurrentTab(4);
        waitFor(() -> !AppContext.getInstance().isLogin());
        Intent next = nextStarted();
        while (!next.getComponent().getClassName().equals(SelectActionActivity.class.getName())) {
            next = nextStarted();
        }
        assertTrue(next.getBooleanExtra("EXIT", false));
        assertTrue(main.isFinishing());
    }

    @Test
    public void logOutFromSettings() {
        loginNewUser(1);
        SharedPreUtil.put(AppContext.getInstance(), "user_home_info_temp", "{}");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_login_out).performClick();
        Intent next = nextStarted();
        assertEquals(SelectActionActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppContext.getInstance().isLogin());
        assertNull(EMClient.getInstance().getCurrentUser());
        assertEquals("", SharedPreUtil.getString(AppContext.getInstance(), "user_home_info_temp", ""));
        assertTrue(setting.isFinishing());
    }
}
