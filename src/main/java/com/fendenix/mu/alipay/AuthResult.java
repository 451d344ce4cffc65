/*
 * Parses an Alipay authorisation result in two passes: first the outer map for resultStatus and
 * result, then the "&"-separated pairs inside result for result_code and auth_code. Any field
 * stays null when the map is null or its key is absent.
 */
package com.fendenix.mu.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map that an Alipay authorisation returns: resultStatus, result and memo, where result is a
 * "k=v&k=v" string holding result_code ("200" granted), auth_code and alipay_open_id. With
 * removeBrackets the values lose the quotes around them ("\"200\"" becomes "200").
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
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
        // An empty or missing result string leaves resultCode and authCode null, while
        // resultStatus is kept.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Each pair splits at its first "=", so "auth_code=a=b" gives the value "a=b". A pair with
        // no "=" (eq of -1) or an empty name (eq of 0) is skipped.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String name = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            if (name.equals("result_code")) {
                resultCode = value;
            } else if (name.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    /**
     * Strips at most one quote from each end, checked one end at a time: "\"200\"" gives "200",
     * "\"200" gives "200", and a lone "\"" gives "".
     */
    private static String removeBrackets(String value) {
        if (value.startsWith("\"")) {
            value = value.substring(1);
        }
        if (value.endsWith("\"")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
