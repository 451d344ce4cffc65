/*
 * Keeps resultStatus and result from the raw payV2 map and drops memo and any other key.
 */
package com.fendenix.mu.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map that PayTask.payV2 returns: resultStatus ("9000" paid, anything else not), result and
 * memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // With a null map both fields stay null, so getResultStatus returns null rather than a
        // status.
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(key, "result")) {
                result = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
