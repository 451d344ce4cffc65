/*
 * Runs an Alipay payment. requestPay asks the server for an order string, and payV2_2 passes that
 * string to the SDK's PayTask on a new thread. mHandler receives the SDK's result map on its own
 * thread and turns the resultStatus into a PayListEvent on EventBus and a toast. payV2 follows the
 * same thread-and-handler path, but it builds and signs the order on the device from Keys.
 */
package com.fendenix.mu.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.event.Event;
import com.fendenix.mu.utils.DialogHelp;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AliPay {
    /**
     * Codes carried in msg.what so handleMessage can tell a payment result from an authorization
     * result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Context for the wait dialog, PayTask and toasts, held for the life of this object.
     */
    private Activity mPayActivity;
    public static final String TAG="alipay-sdk";

    public AliPay(Activity mPayActivity) {
        this.mPayActivity = mPayActivity;
    }

    /**
     * The parameter order here is gid, uid, token, but the API call takes uid, token, gid. The
     * dialog closes as soon as the server answers, before payment starts.
     */
    public void requestPay(String gid, String uid, String token){
        final ProgressDialog mProgressDialog = DialogHelp.getWaitDialog(mPayActivity, "加载中请稍等...");
        mProgressDialog.show();
        Api.requestBuyGoodsAliPay(uid,token,gid,new StringCallback(){
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mProgressDialog.dismiss();
                String res=Utils.checkoutApiReturn(s);
                // A null from checkoutApiReturn ends the flow here, with no toast and no event.
                if(res!=null){
                    JSONObject data= JSON.parseObject(res);
                    data.getString("order_id");
                    // The server's order_info_str goes to the SDK unchanged apart from trimming
                    // surrounding whitespace.
                    payV2_2(data.getString("order_info_str").trim());

                }
            }
        });
    }

    public void payV2_2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mPayActivity);
                // payV2 blocks until the payment flow returns, which is why this runs on a worker
                // thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Sending the map through mHandler moves the toast and the event post onto the
                // handler's thread.
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * It is created without a Looper argument, so it binds to the looper of the thread that
     * constructs AliPay. Construction must therefore happen on a looper thread, such as the main
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Event.PayListEvent event = new Event.PayListEvent();
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    // Only the exact string 9000 counts as success. Any other value, or a missing
                    // one, takes the failure branch, because TextUtils.equals treats null as
                    // unequal.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Subscribers tell the outcome apart by action: 0 for success, -1 for
                        // failure.
                        event.action=0;
                        EventBus.getDefault().post(event);

                        Toast.makeText(mPayActivity, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        event.action=-1;
                        EventBus.getDefault().post(event);
                        Toast.makeText(mPayActivity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(mPayActivity,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(mPayActivity,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * rsa2 is true when RSA2_PRIVATE is non-empty, and it then selects both that key and RSA2
     * signing; otherwise PRIVATE is used. The signature is appended to the joined parameters after
     * an ampersand.
     */
    private void payV2(String orderId,String body,String total_fee,String url) {

        boolean rsa2 = (Keys.RSA2_PRIVATE.length() > 0);
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(Keys.APPID, rsa2,orderId,body,total_fee,url);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);

        String privateKey = rsa2 ? Keys.RSA2_PRIVATE : Keys.PRIVATE;
        String sign = OrderInfoUtil2_0.getSign(params, privateKey, rsa2);
        final String orderInfo = orderParam + "&" + sign;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mPayActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


}
