package com.fendenix.mu.alipay;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds and signs an Alipay app-payment order (alipay.trade.app.pay) on the client. The order is
 * the parameter map; the order string is its URL-encoded pairs, and the signature covers the
 * unencoded pairs sorted by key, signed with RSA over SHA-256 (RSA2) or SHA-1 (RSA) using a
 * PKCS#8 private key in Base64.
 */
public class OrderInfoUtil2_0 {

    private static final String CHARSET = "UTF-8";

    /**
     * The order's parameters: app id, the business content (order number, amount in yuan,
     * subject and body), method, charset, sign type, timestamp, version and, when given, the
     * server's notify URL.
     */
    public static Map<String, String> buildOrderParamMap(String app_id, boolean rsa2, String orderId,
                                                         String body, String total_fee, String notify_url) {
        Map<String, String> keyValues = new HashMap<>();

        JSONObject biz = new JSONObject(true);
        biz.put("timeout_express", "30m");
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        biz.put("total_amount", total_fee);
        biz.put("subject", body);
        biz.put("body", body);
        biz.put("out_trade_no", orderId);

        keyValues.put("app_id", app_id);
        keyValues.put("biz_content", biz.toJSONString());
        keyValues.put("charset", "utf-8");
        keyValues.put("method", "alipay.trade.app.pay");
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        keyValues.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        keyValues.put("version", "1.0");
        if (!TextUtils.isEmpty(notify_url)) {
            keyValues.put("notify_url", notify_url);
        }
        return keyValues;
    }

    /**
     * "k=v&k=v" with the values URL-encoded, keys in sorted order.
     */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, true);
    }

    /**
     * "sign=" followed by the URL-encoded signature of the sorted, unencoded pairs. When the key is
     * empty or cannot sign, the signature is empty, and Alipay will refuse the order.
     */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        String content = join(map, false);
        String sign = sign(content, rsaKey, rsa2);
        return "sign=" + encode(sign);
    }

    private static String join(Map<String, String> map, boolean encodeValues) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = map.get(key);
            if (value == null) {
                value = "";
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(encodeValues ? encode(value) : value);
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, CHARSET);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static String sign(String content, String privateKey, boolean rsa2) {
        if (TextUtils.isEmpty(privateKey)) {
            return "";
        }
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes(CHARSET));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
