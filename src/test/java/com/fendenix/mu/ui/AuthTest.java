/*
 * Drives each verification screen under Robolectric against the stub server, the way a user fills
 * in each form. Each test opens a screen with open(), checks the refusal toasts in the order the
 * screen validates, picks photos through the permission flow, fills the fields and sends. It then
 * reads the record the server stored in User.auths and compares the uploaded bytes with the picked
 * photo. Finally it reopens the screen to see the form restored with its submit action hidden. The
 * offline cases check that a failed send leaves the form open, and the last test checks which
 * records the home page shows.
 */
package com.fendenix.mu.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.AppTestBase;
import com.fendenix.mu.R;
import com.fendenix.mu.server.Store;
import com.fendenix.mu.server.User;
import com.fendenix.mu.utils.UIHelp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The five verifications, each from its screen as UserCenterFragment's rows open it. */
public class AuthTest extends AppTestBase {

    /** A photo taken on the device, registered in MediaStore. */
    private static File photo(String name) throws IOException {
        // Encodes a blank 8x8 RGB image as PNG in memory. The same bytes go to devicePicture and
        // are later compared against what the server saved in storedAs.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        return devicePicture(name, png.toByteArray());
    }

    /** Opens the screen with the intent UserCenterFragment's verification rows use; waits for its state. */
    private static <T extends AppCompatActivity> T open(Class<T> cls) {
        // setup() takes the activity through create, start and resume. The intent is built
        // explicitly, as the verification rows build theirs.
        T a = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
        // A fresh form shows the submit action. A screen that has already been submitted hides it
        // and instead loads the saved values, so a filled field also ends the wait.
        waitFor(() -> submit(a).getVisibility() == View.VISIBLE || filled(a));
        return a;
    }

    private static boolean filled(Activity a) {
        // Only the first of these ids that exists in the screen's layout decides. On a car screen
        // without the earlier ids, for example, et_car_name is the field checked.
        for (int id : new int[]{R.id.et_name, R.id.et_company, R.id.et_input_school, R.id.et_car_name, R.id.et_house_describe}) {
            TextView field = a.findViewById(id);
            if (field != null) {
                return field.length() > 0;
            }
        }
        // No listed field is in the layout, so only submit visibility can end the wait in open().
        return false;
    }

    /** The title bar's "提交" action. */
    private static TextView submit(AppCompatActivity a) {
        // Assumes the action bar's custom view is the submit TextView. The cast fails on any other
        // view.
        return (TextView) a.getSupportActionBar().getCustomView();
    }

    /** Taps a picture slot, allows the photo permissions if asked, and picks the photo by name. */
    private static void pick(Activity a, int slotId, File photo) {
        // The permission state is read before the click, because the click itself makes the
        // request. Once permissions are granted, later picks skip answering, which would otherwise
        // replay the previous request.
        boolean ask = ContextCompat.checkSelfPermission(a, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        a.findViewById(slotId).performClick();
        if (ask) {
            answerPermissions(a, PackageManager.PERMISSION_GRANTED);
        }
        pickPictures(photo.getName());
    }

    /** The user's answer to the permission request that the screen just made; no user can grant a system-only one. */
    private static void answerPermissions(Activity a, int result) {
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertNotNull(req);
        int[] results = new int[req.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // The system-only permission is denied even when result is a grant, so the screen must
            // cope with that one denial.
            boolean systemOnly = req.requestedPermissions[i].equals(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
            results[i] = systemOnly ? PackageManager.PERMISSION_DENIED : result;
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                // Granting in the shadow application makes later checkSelfPermission calls see the
                // permission, so the next pick() does not ask again.
                shadowOf(a.getApplication()).grantPermissions(req.requestedPermissions[i]);
            }
        }
        // Delivers the answers straight to the activity, as the system would after the dialog
        // closes.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
    }

    /** Picks an entry of the MaterialDialog list that the screen just showed. */
    private static void choose(String text) {
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView rv = d.getRecyclerView();
        // The list has no size until it is measured and laid out. Without a layout pass there are
        // no view holders, and findViewHolderForAdapterPosition would return null for the row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 5000);
        // The position in the dialog's item list is used as the adapter position.
        int i = d.getItems().indexOf(text);
        assertTrue(text, i >= 0);
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
        // Runs the queued selection callbacks before the test reads the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Sends the form and waits for the screen to close on success. */
    private static void send(AppCompatActivity a) {
        submit(a).performClick();
        // A successful send finishes the screen, and the success toast is checked only after that.
        waitFor(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    private static void refused(AppCompatActivity a, String toast) {
        // No wait here: the refusal toast must appear as a direct result of the click.
        submit(a).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** The bytes the server stored for an uploaded picture equal the picked photo's. */
    private static void storedAs(String path, File photo) throws IOException {
        // The stored path is taken relative to the store's upload directory. For example,
        // /data/upload/a.png maps to uploadDir/a.png.
        assertTrue(path, path.startsWith("/data/upload/"));
        File saved = new File(server.store().uploadDir(), path.substring("/data/upload/".length()));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void idVerification() throws IOException {
        User me = loginNewUser(2);
        IdAuthActivity a = open(IdAuthActivity.class);
        assertEquals("提交", submit(a).getText().toString());
        assertEquals("", a.mEtName.getText().toString());
        File front = photo("id_front.png");
        File back = photo("id_back.png");

        // Refusing the photo permissions opens no picker.
        a.findViewById(R.id.iv_id_pic_3).performClick();
        // Answers the request made by the click above with a denial.
        answerPermissions(a, PackageManager.PERMISSION_DENIED);
        assertEquals("权限被拒绝请在设置中打开", ShadowToast.getTextOfLatestToast());
        // No picker dialog appeared after the denial.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        pick(a, R.id.iv_id_pic_3, front);
        refused(a, "请选择上传图片");
        // With one picture missing nothing reaches the server, so the ID record (index 1) stays in
        // state 0.
        assertEquals(0, me.authState(1));
        pick(a, R.id.iv_id_pic_4, back);
        a.mEtName.setText("王小丽");
        a.mEtNumber.setText("110101199001011234");
        send(a);

        // User.auths is keyed by verification index: 1 ID, 2 car, 3 house, 4 education, 5
        // occupation.
        JSONObject stored = me.auths.get(1);
        assertEquals(Store.AUTH_SUBMITTED, me.authState(1));
        assertEquals("王小丽", stored.getString("id_name"));
        storedAs(stored.getString("id_pic1"), front);
        storedAs(stored.getString("id_pic2"), back);

        // Reopening loads the saved record into the form and hides submit, since a submitted
        // verification cannot be sent again.
        IdAuthActivity again = open(IdAuthActivity.class);
        assertEquals("王小丽", again.mEtName.getText().toString());
        assertEquals("110101199001011234", again.mEtNumber.getText().toString());
        assertEquals(View.GONE, submit(again).getVisibility());
    }

    @Test
    public void idSubmitOfflineHidesTheWaitDialog() throws IOException {
        loginNewUser(2);
        IdAuthActivity a = open(IdAuthActivity.class);
        pick(a, R.id.iv_id_pic_3, photo("id_front.png"));
        pick(a, R.id.iv_id_pic_4, photo("id_back.png"));
        // Both pictures are picked before going offline, so the send gets past validation and
        // fails on the network.
        offline();
        submit(a).performClick();
        awaitNetworkIdle();
        // The wait dialog must be gone after the failure, and the screen stays open so the user
        // can retry.
        assertFalse(dialogShown());
        assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void carVerification() throws IOException {
        User me = loginNewUser(1);
        CarAuthActivity a = open(CarAuthActivity.class);
        File license = photo("car_license.png");
        File invoice = photo("car_invoice.png");
        // Validation order on this screen is purchase situation, then count, then pictures.
        refused(a, "请选择购车情况");
        a.mTvCarSituation.performClick();
        choose("贷款购车");
        // Choosing a loan purchase reveals the count row.
        assertEquals(View.VISIBLE, a.mRlCarNum.getVisibility());
        refused(a, "请选择购车数量");
        a.mTvCarNum.performClick();
        choose("10+");
        pick(a, R.id.iv_id_pic_3, license);
        refused(a, "请选择上传图片");
        pick(a, R.id.iv_id_pic_4, invoice);
        a.mEtInputCarName.setText("大众 帕萨特");
        a.mEtDescribe.setText("上下班代步");
        send(a);

        JSONObject stored = me.auths.get(2);
        assertEquals(Store.AUTH_SUBMITTED, me.authState(2));
        // The label 贷款购车 is stored as code "2".
        assertEquals("2", stored.getString("car_situation"));
        assertEquals("10+", stored.getString("car_number"));
        storedAs(stored.getString("car_pic1"), license);
        storedAs(stored.getString("car_pic2"), invoice);

        CarAuthActivity again = open(CarAuthActivity.class);
        assertEquals("贷款购车", again.mTvCarSituation.getText().toString());
        assertEquals("10+", again.mTvCarNum.getText().toString());
        assertEquals("大众 帕萨特", again.mEtInputCarName.getText().toString());
        assertEquals("上下班代步", again.mEtDescribe.getText().toString());
        assertEquals(View.GONE, submit(again).getVisibility());
    }

    @Test
    public void carAndEducationSubmitsThatFailOfflineLeaveTheFormUsable() throws IOException {
        loginNewUser(2);
        CarAuthActivity car = open(CarAuthActivity.class);
        car.mTvCarSituation.performClick();
        // 暂未购车 is chosen and the count is not needed for a send to reach the network.
        choose("暂未购车");
        pick(car, R.id.iv_id_pic_3, photo("car_a.png"));
        pick(car, R.id.iv_id_pic_4, photo("car_b.png"));
        // The car screen stays alive while the education screen opens, so both are sent offline
        // below.
        EducationAuthActivity education = open(EducationAuthActivity.class);
        education.findViewById(R.id.rl_select_education).performClick();
        choose("本科");
        pick(education, R.id.iv_id_pic_2, photo("diploma_b.png"));

        offline();
        // The screen's class name labels the assertion, so a failure shows which screen kept its
        // dialog.
        for (AppCompatActivity a : new AppCompatActivity[]{car, education}) {
            submit(a).performClick();
            awaitNetworkIdle();
            assertFalse(a.getClass().getSimpleName(), dialogShown());
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void houseVerification() throws IOException {
        User me = loginNewUser(1);
        HouseAuthActivity a = open(HouseAuthActivity.class);
        File deed = photo("house_deed.png");
        File contract = photo("house_contract.png");
        // The house screen's text for a missing situation differs from the car screen's.
        refused(a, "购房情况不能为空");
        a.mTvHouseSituation.performClick();
        choose("全款购房");
        refused(a, "请选择购房数量");
        a.mTvHouseNum.performClick();
        choose("10+");
        refused(a, "请选择上传图片");
        a.mTvHouseSituation.performClick();
        // Choosing 暂未购房 after a count was set hides the count row again.
        choose("暂未购房");
        // No house, so no count is asked for.
        assertEquals(View.GONE, a.mRlHouseNum.getVisibility());
        a.findViewById(R.id.rl_house_address).performClick();
        // Waits for the address picker, taken as the latest showing dialog that has no
        // android.R.id.message view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) == null);
        // Confirming the picker's initial selection gives 北京市-东城区. That is stored below split into
        // province and city.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("北京市-东城区", a.mTvHouseAddress.getText().toString());
        pick(a, R.id.iv_id_pic_3, deed);
        pick(a, R.id.iv_id_pic_4, contract);
        a.mEtDescribe.setText("和父母商量中");
        send(a);

        JSONObject stored = me.auths.get(3);
        assertEquals(Store.AUTH_SUBMITTED, me.authState(3));
        // 暂未购房 is stored as code "5".
        assertEquals("5", stored.getString("house_situation"));
        assertEquals("北京市", stored.getString("house_province"));
        assertEquals("东城区", stored.getString("house_city"));
        storedAs(stored.getString("house_pic2"), contract);

        HouseAuthActivity again = open(HouseAuthActivity.class);
        assertEquals("暂未购房", again.mTvHouseSituation.getText().toString());
        assertEquals("北京市-东城区", again.mTvHouseAddress.getText().toString());
        assertEquals("和父母商量中", again.mEtDescribe.getText().toString());
        assertEquals(View.GONE, submit(again).getVisibility());
    }

    @Test
    public void educationVerification() throws IOException {
        User me = loginNewUser(2);
        EducationAuthActivity a = open(EducationAuthActivity.class);
        File diploma = photo("diploma.png");
        refused(a, "请选择最高学历");
        a.findViewById(R.id.rl_select_education).performClick();
        choose("本科");
        refused(a, "请选择上传图片");
        pick(a, R.id.iv_id_pic_2, diploma);
        a.mEtInputSchool.setText("北京大学");
        send(a);

        JSONObject stored = me.auths.get(4);
        assertEquals(Store.AUTH_SUBMITTED, me.authState(4));
        // 本科 is stored as code "4".
        assertEquals("4", stored.getString("education"));
        storedAs(stored.getString("education_pic1"), diploma);

        EducationAuthActivity again = open(EducationAuthActivity.class);
        assertEquals("本科", again.mTvEducation.getText().toString());
        assertEquals("北京大学", again.mEtInputSchool.getText().toString());
        assertEquals(View.GONE, submit(again).getVisibility());
    }

    @Test
    public void occupationVerification() throws IOException {
        User me = loginNewUser(2);
        OccupationAuthActivity a = open(OccupationAuthActivity.class);
        File badge = photo("badge.png");
        a.mEtCompany.setText("斑马科技");
        refused(a, "请选择上传图片");
        pick(a, R.id.iv_id_pic_2, badge);
        // With a company and a picture but no address or position, the screen shows its general
        // incompleteness toast.
        refused(a, "请查看信息是否填写完整");
        a.mEtAddress.setText("北京市海淀区");
        a.mEtPosition.setText("工程师");
        // The offline attempt must not clear the form: the same form succeeds once online.
        offline();
        submit(a).performClick();
        awaitNetworkIdle();
        assertFalse(dialogShown());
        online();
        send(a);

        JSONObject stored = me.auths.get(5);
        assertEquals(Store.AUTH_SUBMITTED, me.authState(5));
        assertEquals("斑马科技", stored.getString("occupation_company"));
        storedAs(stored.getString("occupation_pic1"), badge);

        OccupationAuthActivity again = open(OccupationAuthActivity.class);
        assertEquals("斑马科技", again.mEtCompany.getText().toString());
        assertEquals("北京市海淀区", again.mEtAddress.getText().toString());
        assertEquals("工程师", again.mEtPosition.getText().toString());
        assertEquals(View.GONE, submit(again).getVisibility());
    }

    /** A submitted verification stays "未认证" on the home page until the staff pass it. */
    @Test
    public void homePageShowsOnlyPassedVerifications() {
        User me = loginNewUser(1);
        // Puts an education record straight into the store, bypassing the screen. The code "5" is
        // later shown as 硕士.
        JSONObject education = new JSONObject();
        education.put("education", "5");
        education.put("school", "清华大学");
        education.put("state", Store.AUTH_SUBMITTED);
        me.auths.put(4, education);
        // A second new user logs in, so me's page is viewed by someone else.
        loginNewUser(2);

        List<String> texts = homePageTexts(me, "学历认证");
        assertTrue(texts.toString(), texts.contains("未认证"));
        assertTrue(!texts.contains("硕士"));

        // The staff's review passes it.
        education.put("state", Store.AUTH_PASSED);
        assertTrue(homePageTexts(me, "硕士").contains("学历认证"));
    }

    /** The verification rows of the user's home page, once they show the text. */
    private static List<String> homePageTexts(User to, String text) {
        // Any started activity serves to launch the page. follow() then picks up the
        // HomePageActivity that UIHelp started.
        Activity from = Robolectric.buildActivity(SelectActionActivity.class).setup().get();
        UIHelp.showHomePagerActivity(from, String.valueOf(to.id));
        HomePageActivity page = follow(HomePageActivity.class);
        List<String> texts = new ArrayList<>();
        // The list is cleared on every poll, so the returned texts come from the latest rows only.
        waitFor(() -> {
            texts.clear();
            visibleTexts(page.mLlAuthList, texts);
            return texts.contains(text);
        });
        return texts;
    }
}
