// Part of the stand-in for the app's PHP backend: module Client (start-up config, update check, feedback).
package com.fendenix.mu.server;

import com.alibaba.fastjson.JSONObject;

final class ClientActions {
    private ClientActions() {
    }

    static void register(StubServer s) {
        Store st = s.store();

        s.on("Client", "requestAPPInitInfoNew", r -> {
            JSONObject config = st.catalog.getJSONObject("config");
            JSONObject o = new JSONObject(true);
            o.put("config", config == null ? new JSONObject() : config);
            return o;
        });

        s.on("Client", "requestCheckNew_Android", r -> {
            JSONObject v = st.catalog.getJSONObject("version");
            String newest = v.getString("version");
            JSONObject o = new JSONObject(true);
            o.put("version", newest);
            o.put("android_down_url", st.abs(v.getString("android_down_url")));
            o.put("android_new_change", v.getString("android_new_change"));
            o.put("newv", compareVersions(r.str("version"), newest) < 0 ? 1 : 0);
            return o;
        });

        s.on("Client", "requestFeedBack", r -> {
            String body = r.str("body").trim();
            if (body.isEmpty()) {
                throw ApiException.fail("请填写反馈内容");
            }
            JSONObject f = new JSONObject(true);
            f.put("uid", r.str("uid"));
            f.put("body", body);
            f.put("contact", r.str("contact"));
            f.put("version", r.str("version"));
            f.put("model", r.str("model"));
            f.put("os", r.str("os"));
            f.put("pics", r.indexedFiles());
            f.put("addtime", Store.time(System.currentTimeMillis()));
            st.feedbacks.add(f);
            return new JSONObject();
        });
    }

    /** Compares dotted versions numerically ("1.0.2" &lt; "1.0.10"); missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0;
            int q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int num(String s) {
        String d = s.replaceAll("[^0-9]", "");
        try {
            return d.isEmpty() ? 0 : Integer.parseInt(d);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
