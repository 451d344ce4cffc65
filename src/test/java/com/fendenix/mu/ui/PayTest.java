/*
 * Drives the three payment flows end to end in Robolectric. Each test opens a screen from a bare
 * host activity, taps views by their visible text and picks a row in the latest payment chooser
 * dialog. It then checks the toast and the orders the server store holds for the user. The Alipay
 * answer comes from the static PayTask.resultStatus, which a test sets to "9000" for a paid answer
 * and unpaid() puts back afterwards. The view helpers form a chain: find locates an exact visible
 * text, tapText climbs to a clickable ancestor, and pick waits for a dialog row before tapping it.
 */
package com.fendenix.mu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.AppTestBase;
import com.fendenix.mu.bean.SimpleUserBean;
import com.fendenix.mu.server.Store;
import com.fendenix.mu.server.User;
import com.fendenix.mu.ui.common.Common;
import com.fendenix.mu.utils.UIHelp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Buying VIP, the sign-up verification fee and the matchmaker's tip, through the pay stand-ins. */
public class PayTest extends AppTestBase {

    @After
    public void unpaid() {
        // resultStatus is static, so a "9000" set by one test would otherwise make every later
        // payment in the run succeed; resetting after each test keeps the default unpaid answer.
        PayTask.resultStatus = "6001";
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void buyVipShowsOffersAndUnpaidOrderLeavesUserNotVip() {
        User me = loginNewUser(2);
        UIHelp.showBuyVipActivity(host());
        BuyVipActivity buy = follow(BuyVipActivity.class);
        View root = buy.getWindow().getDecorView();
        // The offers arrive from the server after the screen opens, so the screen's texts are
        // polled until one offer label shows before all the others are checked at once.
        waitFor(() -> texts(root).contains("年度会员"));
        List<String> shown = texts(root);
        // Passing shown.toString() as the message prints every text found when a label is missing.
        assertTrue(shown.toString(), shown.containsAll(List.of("一个月会员", "30人民币", "终身会员",
                "年费会员独享", "专属客服", "会员权利")));

        // Each privilege item opens a detail screen whose title and body match the tapped item.
        tapText(root, "专属客服");
        VipPrivilegeDetailActivity detail = follow(VipPrivilegeDetailActivity.class);
        assertEquals("专属客服", detail.mTvTitle.getText().toString());
        assertEquals("一对一婚恋顾问服务", detail.mTvBody.getText().toString());
        tapText(root, "会员权利");
        assertEquals("会员权利", follow(VipPrivilegeDetailActivity.class).mTvTitle.getText().toString());

        // Tapping an offer opens the payment chooser, whose total line must carry the offer's
        // price.
        tapText(root, "一个月会员");
        assertTrue(texts(latestDialog()).contains("合计金额:  30"));
        // With the status left at "6001", payV2 gives no "9000", so the app toasts a failure, yet
        // the order it created stays in the store as unpaid.
        pick("支付宝支付");
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        Store.Order order = lastOrder(me);
        assertEquals("1", order.gid);
        assertEquals("30", order.money);
        // type 1 comes with the Alipay row here and type 2 with the WeChat row below and in the
        // tip test.
        assertEquals(1, order.type);
        assertFalse(order.paid);

        tapText(root, "年度会员");
        pick("微信支付");
        // The WeChat row ends with the "未安装微信" toast, but its order is already stored, which makes
        // two orders in all, neither of which makes the user a VIP.
        waitFor(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", lastOrder(me).gid);
        assertEquals(2, lastOrder(me).type);
        assertEquals(2, server.store().ordersOf(me.id).size());
        assertFalse(me.isVip());
    }

    @Test
    public void buyVipPaidGrantsNothingUntilTheOrderIsPaid() {
        User me = loginNewUser(1);
        UIHelp.showBuyVipActivity(host());
        BuyVipActivity buy = follow(BuyVipActivity.class);
        View root = buy.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("三个月会员"));
        // Set before the tap, so this payV2 call answers "9000".
        PayTask.resultStatus = "9000";
        tapText(root, "三个月会员");
        pick("支付宝支付");
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The app grants nothing itself: the provider's notice marks the order paid on the server.
        assertFalse(me.isVip());
        // markOrderPaid returns true for the newest order, and only after it does isVip turn true,
        // with vipMonths 3 for this offer.
        assertTrue(server.store().markOrderPaid(lastOrder(me).id));
        assertTrue(me.isVip());
        assertEquals(3, me.vipMonths);
    }

    @Test
    public void verificationFeePaidOpensMain() {
        // nanoTime % 9000000 lies in 0..8999999 when nanoTime is positive, so e.g. 123456 gives
        // "137" + "10123456", an 11-digit number that varies between runs.
        User me = server.store().newUser("137" + (10000000 + (int) (System.nanoTime() % 9000000)), "123456");
        // The activity only serves as the context for selectAuthType, and the bean carries the new
        // user's id and token.
        PerfectActivity perfect = Robolectric.buildActivity(PerfectActivity.class).setup().get();
        SimpleUserBean bean = new SimpleUserBean();
        bean.id = String.valueOf(me.id);
        bean.token = me.token;
        Common.selectAuthType(perfect, bean, true);
        pick("实名认证(付费)");
        RegAuthActivity auth = follow(RegAuthActivity.class);
        // By the time the verification screen opens, the app already counts the user as logged in.
        assertTrue(AppContext.getInstance().isLogin());

        auth.findViewById(com.fendenix.mu.R.id.tv_auth).performClick();
        assertTrue(texts(latestDialog()).contains("合计金额:  29.9"));
        pick("支付宝支付");
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment leaves the verification screen open, and the stored order holds gid
        // "12" and the 29.9 fee.
        assertFalse(auth.isFinishing());
        assertEquals("12", lastOrder(me).gid);
        assertEquals("29.9", lastOrder(me).money);

        PayTask.resultStatus = "9000";
        auth.findViewById(com.fendenix.mu.R.id.tv_auth).performClick();
        pick("支付宝支付");
        // With "9000", the screen finishes with the "认证成功" toast and main opens, while regPaid is
        // still 0.
        waitFor(auth::isFinishing);
        assertTrue(ShadowToast.showedToast("认证成功"));
        assertEquals(0, me.regPaid);
        follow(MainActivity.class);
        // The failed attempt and the paid one each left an order.
        assertEquals(2, server.store().ordersOf(me.id).size());
    }

    @Test
    public void verificationBackDialogStaysOrLogsOut() {
        loginNewUser(1);
        UIHelp.showRegAuthActivity(host());
        RegAuthActivity auth = follow(RegAuthActivity.class);
        // Back is consumed (onKeyDown returns true) and a confirm dialog opens, whose positive
        // button keeps both the screen and the login.
        assertTrue(auth.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog).contains("你真的要放弃吗？"));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(auth.isFinishing());
        assertTrue(AppContext.getInstance().isLogin());

        // The negative button instead logs the user out and leads to SelectActionActivity.
        auth.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        follow(SelectActionActivity.class);
        assertFalse(AppContext.getInstance().isLogin());
    }

    @Test
    public void tipNeedsAnAmountAndSendsAnOrder() {
        User me = loginNewUser(2);
        me.matchmaker = 1;
        UIHelp.showPayElevenActivity(host(), String.valueOf(me.id));
        PayElevenActivity pay = follow(PayElevenActivity.class);
        // The dialog shown before submitting is kept so the blank-amount case can be shown to open
        // no new one.
        Dialog before = ShadowDialog.getLatestDialog();

        // An empty amount stops at a toast, before any chooser opens.
        pay.mEtInput.setText("");
        pay.findViewById(com.fendenix.mu.R.id.btn_submit).performClick();
        assertEquals("请输入打赏金额", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == before);

        // "0" passes the empty check and the chooser opens, but after the pick the "请输入正确的金额"
        // toast appears and no order is stored.
        pay.mEtInput.setText("0");
        submitAndPick(pay, "支付宝支付");
        waitFor(() -> "请输入正确的金额".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().ordersOf(me.id).isEmpty());

        pay.mEtInput.setText("11");
        // With the network off, the submit and pick end with no dialog shown; the network is
        // switched back on for the steps that follow.
        offline();
        submitAndPick(pay, "支付宝支付");
        awaitNetworkIdle();
        assertFalse(dialogShown());
        online();

        submitAndPick(pay, "支付宝支付");
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A tip order has kind "eleven", the typed amount as text and the user's id as target, and
        // its failed payment keeps the screen open.
        Store.Order order = lastOrder(me);
        assertEquals("eleven", order.kind);
        assertEquals("11", order.money);
        assertEquals(String.valueOf(me.id), order.target);
        assertFalse(pay.isFinishing());

        // A decimal amount is accepted as well.
        pay.mEtInput.setText("5.5");
        submitAndPick(pay, "微信支付");
        waitFor(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, lastOrder(me).type);

        // A paid tip shows a thanks dialog whose negative button finishes the screen; the three
        // stored orders are the 11, 5.5 and paid attempts, since "0" and the offline try stored
        // none.
        PayTask.resultStatus = "9000";
        submitAndPick(pay, "支付宝支付");
        waitFor(() -> ShadowToast.showedToast("支付成功"));
        MaterialDialog thanks = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(thanks).contains("感谢对平台的支持"));
        thanks.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(pay.isFinishing());
        assertEquals(3, server.store().ordersOf(me.id).size());
    }

    /** A screen to start the app's intents from, as the screens that open them do. */
    private static Activity host() {
        // Each call builds and sets up a fresh plain Activity for the UIHelp calls to start their
        // screens from.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void submitAndPick(PayElevenActivity pay, String item) {
        // Runs every task pending on the main looper, so work posted by the previous attempt is
        // done before the next submit.
        shadowOf(Looper.getMainLooper()).idle();
        pay.findViewById(com.fendenix.mu.R.id.btn_submit).performClick();
        pick(item);
    }

    private static Store.Order lastOrder(User u) {
        // The tests treat the last entry of ordersOf as the order just made; an empty list fails
        // here instead of throwing on get.
        List<Store.Order> orders = server.store().ordersOf(u.id);
        assertFalse(orders.isEmpty());
        return orders.get(orders.size() - 1);
    }

    private static View latestDialog() {
        // Fails at once when no dialog has been shown, rather than with a null pointer on
        // getWindow.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d.getWindow().getDecorView();
    }

    private static List<String> texts(Dialog d) {
        return texts(d.getWindow().getDecorView());
    }

    /** Picks a row of the latest list dialog, once it is laid out. */
    private static void pick(String item) {
        // The root is read once, then polled until the row's text is laid out inside it.
        View root = latestDialog();
        waitFor(() -> texts(root).contains(item));
        tapText(root, item);
    }

    /** Clicks the nearest clickable view around the visible text, as a finger would. */
    private static void tapText(View root, String text) {
        // From the view holding the text, it climbs parents until one has a click listener, e.g.
        // from a label to its clickable row; with none found it stops at the topmost View parent,
        // whose performClick then does nothing and returns false.
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        // The search is depth-first in child order and returns the first match; a view that is
        // GONE or INVISIBLE hides its whole subtree, and the text must equal the whole label.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
