// Part of the stand-in for the app's PHP backend: module Login (SMS codes, register, log in, reset) and the profile completion.
package com.fendenix.mu.server;

import com.alibaba.fastjson.JSONObject;

final class AccountActions {
    static final String PHONE = "^1[0-9]{10}$";

    private AccountActions() {
    }

    static void register(StubServer s) {
        Store st = s.store();

        s.on("Login", "appSendMessageCode", r -> {
            String mobile = r.str("mobile").trim();
            if (!mobile.matches(PHONE)) {
                throw ApiException.fail("请输入正确的手机号码");
            }
            if (st.userByPhone(mobile) != null) {
                throw ApiException.fail("该手机号已注册");
            }
            st.sendCode(mobile);
            return new JSONObject();
        });

        s.on("Login", "appSendMessageCodeFind", r -> {
            String mobile = r.str("mobile").trim();
            if (!mobile.matches(PHONE)) {
                throw ApiException.fail("请输入正确的手机号码");
            }
            if (st.userByPhone(mobile) == null) {
                throw ApiException.fail("该手机号未注册");
            }
            st.sendCode(mobile);
            return new JSONObject();
        });

        s.on("Login", "appRegister", r -> {
            String mobile = r.str("username").trim();
            String pass1 = r.str("pass1");
            String pass2 = r.str("pass2");
            String code = r.str("code").trim();
            if (!mobile.matches(PHONE)) {
                throw ApiException.fail("请输入正确的手机号码");
            }
            if (pass1.length() < 6) {
                throw ApiException.fail("密码不能少于6位");
            }
            if (!pass1.equals(pass2)) {
                throw ApiException.fail("两次输入的密码不一致");
            }
            checkCode(st, mobile, code);
            if (st.userByPhone(mobile) != null) {
                throw ApiException.fail("该手机号已注册");
            }
            st.smsCodes.remove(mobile);
            User u = st.newUser(mobile, pass1);
            u.matchmaker = r.intv("marry_state", 0) == 1 ? 1 : 0;
            u.referrer = r.str("matchmaker_phone").trim();
            JSONObject o = Views.simpleUser(u, true);
            o.put("is_perfect_info", u.perfectInfo);
            return o;
        });

        s.on("Login", "appUserLogin", r -> {
            String mobile = r.str("mobile").trim();
            User u = st.userByPhone(mobile);
            if (u == null) {
                throw ApiException.fail("该手机号未注册");
            }
            if (!u.password.equals(r.str("user_pass"))) {
                throw ApiException.fail("密码错误");
            }
            JSONObject o = Views.simpleUser(u, true);
            o.put("is_perfect_info", u.perfectInfo);
            return o;
        });

        s.on("Login", "requestFindPwd", r -> {
            String mobile = r.str("mobile").trim();
            String pwd = r.str("pwd");
            User u = st.userByPhone(mobile);
            if (u == null) {
                throw ApiException.fail("该手机号未注册");
            }
            if (pwd.length() < 6) {
                throw ApiException.fail("密码不能少于6位");
            }
            checkCode(st, mobile, r.str("code").trim());
            st.smsCodes.remove(mobile);
            u.password = pwd;
            return new JSONObject();
        });

        s.on("User", "requestPerfectInfo", r -> {
            User u = st.auth(r);
            String name = r.str("name").trim();
            int sex = r.intv("sex", 0);
            if (name.isEmpty()) {
                throw ApiException.fail("请填写昵称");
            }
            if (sex != 1 && sex != 2) {
                throw ApiException.fail("请选择性别");
            }
            if (r.str("birthday").isEmpty()) {
                throw ApiException.fail("请选择生日");
            }
            u.info.put("user_nicename", name);
            u.info.put("province", r.str("province"));
            u.info.put("city", r.str("city"));
            u.info.put("birthday", r.str("birthday"));
            u.info.put("income", String.valueOf(Math.max(0, r.intv("income", 0))));
            u.sex = sex;
            u.perfectInfo = 1;
            JSONObject o = Views.userBean(st, u, true);
            o.put("is_perfect_info", u.perfectInfo);
            return o;
        });
    }

    private static void checkCode(Store st, String mobile, String code) throws ApiException {
        if (code.isEmpty()) {
            throw ApiException.fail("请输入验证码");
        }
        String sent = st.lastCode(mobile);
        if (sent == null || !sent.equals(code)) {
            throw ApiException.fail("验证码错误");
        }
    }
}
