/*
 * Shows a payment picker titled with the total amount, with its choices from R.array.array_pay.
 * The four-argument form starts payment itself: position 0 through AliPay and position 1 through
 * WChatPayUtils, each given gid, uid and token. The one-argument form only reports the choice to a
 * PayClickCallback registered beforehand with setPayClickCallback.
 */
package com.fendenix.mu.utils;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fendenix.mu.R;
import com.fendenix.mu.alipay.AliPay;

public class PayUtils {

    private Activity context;
    private PayClickCallback payClickCallback;

    public PayUtils(Activity context) {
        this.context = context;
    }

    public void showPayDialog(String money, final String uid, final String token, final String gid) {
        new MaterialDialog.Builder(context).title("合计金额:  " + money).items(R.array.array_pay)
                .positiveText("取消").itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                // A position other than 0 or 1 starts no payment.
                if (position == 1) {
                    new WChatPayUtils(context).requestPay(gid, uid, token);
                } else if (position == 0) {
                    new AliPay(context).requestPay(gid, uid,token);
                }
            }
        }).show();
    }

    public void showPayDialog(String money) {
        new MaterialDialog.Builder(context).title("合计金额:  " + money).items(R.array.array_pay)
                .positiveText("取消").itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                if (position == 1) {
                    // Without a registered callback, the choice is ignored.
                    if (payClickCallback != null)
                        payClickCallback.onClickWeChatPay();
                } else if (position == 0) {
                    if (payClickCallback != null)
                        payClickCallback.onClickAlipay();
                }
            }
        }).show();
    }

    public void setPayClickCallback(PayClickCallback payClickCallback) {
        this.payClickCallback = payClickCallback;
    }

    /**
     * Receives the method picked in the one-argument dialog; the implementer starts the actual
     * payment.
     */
    public interface PayClickCallback {
        void onClickAlipay();

        void onClickWeChatPay();

    }
}
