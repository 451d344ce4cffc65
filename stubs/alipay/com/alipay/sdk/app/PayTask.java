// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): no payment service here, so every payment answers "user cancelled".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /**
     * The resultStatus that payV2 answers: "6001", user cancelled. Only a test may change it, by
     * assigning it in code (e.g. "9000" to simulate a paid order); nothing else sets it.
     */
    public static String resultStatus = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns at once with the keys the real SDK answers: resultStatus, memo and result. With the
     * default status the order stays unpaid and result is empty.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        if ("9000".equals(status)) {
            result.put("memo", "");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
        } else {
            result.put("memo", "用户取消");
            result.put("result", "");
        }
        return result;
    }
}
