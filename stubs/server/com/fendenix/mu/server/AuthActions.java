// Part of the stand-in for the app's PHP backend: the five verifications (identity, car, house, education, occupation).
package com.fendenix.mu.server;

import com.alibaba.fastjson.JSONObject;

final class AuthActions {
    private AuthActions() {
    }

    static void register(StubServer s) {
        Store st = s.store();

        s.on("User", "requestSubmitIdAuth", r -> submit(st, r, 1, "id", new String[]{"id_name", "id_number"}, true));
        s.on("Auth", "requestGetIdAuthInfo", r -> get(st, r, 1, "user_auth_state", "id",
                new String[]{"id_name", "id_number"}));

        s.on("User", "requestCarAuth", r -> submit(st, r, 2, "car",
                new String[]{"car_name", "car_situation", "car_number", "car_describe"}, false));
        s.on("Auth", "requestGetCarAuthInfo", r -> get(st, r, 2, "car_auth_state", "car",
                new String[]{"car_describe", "car_situation", "car_number", "car_name"}));

        s.on("User", "requestHouseAuth", r -> submit(st, r, 3, "house",
                new String[]{"house_province", "house_city", "house_situation", "house_number", "house_describe"}, false));
        s.on("Auth", "requestGetHouseAuthInfo", r -> get(st, r, 3, "house_auth_state", "house",
                new String[]{"house_province", "house_city", "house_describe", "house_number", "house_situation"}));

        s.on("User", "requestEducationAuth", r -> submit(st, r, 4, "education", new String[]{"education", "school"}, false));
        s.on("Auth", "requestGetEducationAuthInfo", r -> get(st, r, 4, "education_auth_state", "education",
                new String[]{"school", "education"}));

        s.on("Auth", "requestSubmitOccupationAuth", r -> submit(st, r, 5, "occupation",
                new String[]{"occupation_company", "occupation_address", "occupation_position"}, false));
        s.on("Auth", "requestGetOccupationAuthInfo", r -> get(st, r, 5, "occupation_auth_state", "occupation",
                new String[]{"occupation_company", "occupation_address", "occupation_position"}));
    }

    /** Stores the form and its pictures (file1, file2) and marks the verification submitted (waiting for review). */
    private static Object submit(Store st, Req r, int type, String prefix, String[] fields, boolean twoPics)
            throws ApiException {
        User u = st.auth(r);
        int state = u.authState(type);
        if (state == Store.AUTH_SUBMITTED) {
            throw ApiException.fail("已提交，请等待审核");
        }
        if (state == Store.AUTH_PASSED) {
            throw ApiException.fail("已通过认证");
        }
        String pic1 = r.files.get("file1");
        String pic2 = r.files.get("file2");
        if (pic1 == null || (twoPics && pic2 == null)) {
            throw ApiException.fail("请选择上传图片");
        }
        if (type == 5 && r.str("occupation_company").trim().isEmpty()) {
            throw ApiException.fail("请填写公司名称");
        }
        JSONObject a = new JSONObject(true);
        for (String f : fields) {
            a.put(f, r.str(f));
        }
        a.put(prefix + "_pic1", pic1);
        a.put(prefix + "_pic2", pic2 == null ? "" : pic2);
        a.put("state", Store.AUTH_SUBMITTED);
        a.put("time", System.currentTimeMillis());
        u.auths.put(type, a);
        return new JSONObject();
    }

    private static Object get(Store st, Req r, int type, String stateKey, String prefix, String[] fields)
            throws ApiException {
        User u = st.auth(r);
        JSONObject a = u.auths.get(type);
        JSONObject o = new JSONObject(true);
        for (String f : fields) {
            o.put(f, a == null ? "" : Views.nz(a.getString(f)));
        }
        o.put(prefix + "_pic1", a == null ? "" : Views.nz(a.getString(prefix + "_pic1")));
        o.put(prefix + "_pic2", a == null ? "" : Views.nz(a.getString(prefix + "_pic2")));
        o.put(stateKey, String.valueOf(u.authState(type)));
        return o;
    }
}
