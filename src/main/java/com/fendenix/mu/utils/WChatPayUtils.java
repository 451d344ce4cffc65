package com.fendenix.mu.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fendenix.mu.Config;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.event.Event;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts WeChat payments for an Activity. The server prepares the order (appid, partnerid,
 * prepayid, package, noncestr, timestamp, sign) and the order goes to WeChat through its open SDK.
 * When WeChat is not installed or refuses the request, the payment is reported as failed with an
 * Event.PayListEvent (action -1), as AliPay does for a result other than "9000"; WeChat's own
 * answer to a sent request arrives at the app's WeChat pay callback screen.
 */
public class WChatPayUtils {

    private Activity mPayActivity;

    public WChatPayUtils(Activity activity) {
        this.mPayActivity = activity;
    }

    /**
     * Asks the server for a WeChat order for goods gid, then hands it to callWxPay. It shows a
     * dialog, so call it on the main thread.
     */
    public void requestPay(String gid, String uid, String token) {
        final ProgressDialog mProgressDialog = DialogHelp.getWaitDialog(mPayActivity, "加载中请稍等...");
        mProgressDialog.show();
        Api.requestBuyGoodsWxPay(uid, token, gid, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mProgressDialog.dismiss();
                // When checkoutApiReturn yields null, the dialog is closed and no payment starts.
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    callWxPay(JSON.parseObject(res));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Sends the server's order to WeChat.
     */
    public void callWxPay(JSONObject order) {
        if (order == null) {
            payFailed("支付失败");
            return;
        }
        PayReq req = new PayReq();
        req.appId = order.getString("appid");
        req.partnerId = order.getString("partnerid");
        req.prepayId = order.getString("prepayid");
        req.packageValue = order.getString("package");
        req.nonceStr = order.getString("noncestr");
        req.timeStamp = order.getString("timestamp");
        req.sign = order.getString("sign");

        boolean sent = false;
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(mPayActivity, Config.WECHAT_KEY);
            api.registerApp(Config.WECHAT_KEY);
            if (!api.isWXAppInstalled()) {
                payFailed("未安装微信");
                return;
            }
            sent = api.sendReq(req);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (!sent) {
            payFailed("支付失败");
        }
    }

    private void payFailed(String msg) {
        Event.PayListEvent event = new Event.PayListEvent();
        event.action = -1;
        EventBus.getDefault().post(event);
        Toast.makeText(mPayActivity, msg, Toast.LENGTH_SHORT).show();
    }
}
