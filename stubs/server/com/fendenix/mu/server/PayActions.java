// Part of the stand-in for the app's PHP backend: module Buy (VIP goods, orders) and the goods list; nothing here marks an order paid.
package com.fendenix.mu.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

final class PayActions {
    static final String APP_ID = "2016000000000000";
    static final String WX_APP_ID = "wx0000000000000000";
    static final String WX_PARTNER_ID = "1000000000";

    private PayActions() {
    }

    static void register(StubServer s) {
        Store st = s.store();

        s.on("PageData", "requestGetGoodsList", r -> {
            JSONObject o = new JSONObject(true);
            JSONArray goods = new JSONArray();
            for (Object x : st.catalogList("goods")) {
                goods.add(goodsBean((JSONObject) x));
            }
            o.put("goods", goods);
            o.put("type_list1", st.catalogList("privileges1"));
            o.put("type_list2", st.catalogList("privileges2"));
            return o;
        });

        s.on("Buy", "requestBuyGoodsAliPay", r -> {
            User u = st.auth(r);
            Store.Order order = goodsOrder(st, u, r.str("gid"), 1);
            JSONObject o = new JSONObject(true);
            o.put("order_id", order.id);
            o.put("order_info_str", aliOrderString(st, order, subject(st, order)));
            return o;
        });

        s.on("Buy", "requestBuyGoodsWxPay", r -> {
            User u = st.auth(r);
            Store.Order order = goodsOrder(st, u, r.str("gid"), 2);
            return wxOrder(order);
        });

        s.on("Buy", "requestPayEleven", r -> {
            User u = st.auth(r);
            BigDecimal money;
            try {
                money = new BigDecimal(r.str("money").trim());
            } catch (NumberFormatException e) {
                throw ApiException.fail("请输入正确的金额");
            }
            if (money.signum() <= 0 || money.scale() > 2) {
                throw ApiException.fail("请输入正确的金额");
            }
            User mm = st.user(r.intv("m_id", -1));
            if (mm == null || mm.matchmaker != 1) {
                throw ApiException.fail("红娘不存在");
            }
            int type = r.intv("type", 1);
            Store.Order order = st.newOrder(u.id, "eleven", "", money.toPlainString(), type, String.valueOf(mm.id));
            if (type == 2) {
                return wxOrder(order);
            }
            JSONObject o = new JSONObject(true);
            o.put("order_id", order.id);
            o.put("order_info_str", aliOrderString(st, order, "打赏红娘" + mm.name()));
            return o;
        });
    }

    static JSONObject goodsBean(JSONObject g) {
        JSONObject o = new JSONObject(true);
        o.put("id", g.getString("id"));
        o.put("name", g.getString("name"));
        o.put("remarks", Views.nz(g.getString("remarks")));
        o.put("introduce", Views.nz(g.getString("introduce")));
        o.put("addtime", Views.nz(g.getString("addtime")));
        o.put("price", g.getString("price"));
        return o;
    }

    private static Store.Order goodsOrder(Store st, User u, String gid, int type) throws ApiException {
        JSONObject g = st.catalogById("goods", gid);
        String kind = "goods";
        if (g == null) {
            g = st.catalogById("reg_auth_goods", gid);
            kind = "reg_auth";
        }
        if (g == null) {
            throw ApiException.fail("商品不存在");
        }
        return st.newOrder(u.id, kind, gid, g.getString("price"), type, "");
    }

    private static String subject(Store st, Store.Order o) {
        JSONObject g = st.catalogById("goods", o.gid);
        if (g == null) {
            g = st.catalogById("reg_auth_goods", o.gid);
        }
        return g == null ? "订单" : g.getString("name");
    }

    /** An Alipay-style app pay string for the order (the stand-in signs it with a digest, not the merchant key). */
    static String aliOrderString(Store st, Store.Order o, String subject) {
        JSONObject biz = new JSONObject(true);
        biz.put("out_trade_no", o.id);
        biz.put("total_amount", o.money);
        biz.put("subject", subject);
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        String content = "app_id=" + APP_ID
                + "&biz_content=" + JSON.toJSONString(biz)
                + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&notify_url=" + st.abs("/index.php?g=appApi&m=Buy&a=alipay_notify")
                + "&sign_type=RSA2&timestamp=" + Store.time(o.time) + "&version=1.0";
        StringBuilder sb = new StringBuilder();
        for (String part : content.split("&")) {
            int eq = part.indexOf('=');
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(part, 0, eq + 1).append(URLEncoder.encode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return sb + "&sign=" + URLEncoder.encode(digest(content), StandardCharsets.UTF_8);
    }

    /** The keys of WeChat's PayReq for the order. */
    static JSONObject wxOrder(Store.Order o) {
        JSONObject w = new JSONObject(true);
        w.put("order_id", o.id);
        w.put("appid", WX_APP_ID);
        w.put("partnerid", WX_PARTNER_ID);
        // In WeChat Pay the prepayid comes back from its unified-order call. Here it is only "wx"
        // followed by the order id, and no order is placed with WeChat.
        w.put("prepayid", "wx" + o.id);
        w.put("package", "Sign=WXPay");
        w.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        w.put("timestamp", String.valueOf(o.time / 1000));
        // WeChat Pay signs these six PayReq fields, sorted by key as here, with MD5 or HMAC-SHA256
        // over the string plus the merchant API key. This stub hashes them with plain SHA-256 and
        // no key, so WeChat cannot verify the sign.
        w.put("sign", digest("appid=" + WX_APP_ID + "&noncestr=" + w.getString("noncestr") + "&package=Sign=WXPay"
                + "&partnerid=" + WX_PARTNER_ID + "&prepayid=" + w.getString("prepayid") + "&timestamp="
                + w.getString("timestamp")).toUpperCase());
        return w;
    }

    private static String digest(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
