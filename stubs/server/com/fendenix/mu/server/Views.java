// Part of the stand-in for the app's PHP backend: the JSON shapes of users that the app's beans read.
package com.fendenix.mu.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public final class Views {
    private Views() {
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    /** "已认证" (verified) style badge text from the passed verifications. */
    static String authBadge(User u) {
        if (u.authState(1) == Store.AUTH_PASSED) {
            return "实名认证";
        }
        for (int t = 2; t <= 5; t++) {
            if (u.authState(t) == Store.AUTH_PASSED) {
                return Store.AUTH_TITLES[t];
            }
        }
        return "";
    }

    /** SimpleUserBean (login, register, the local login user); the token only for the owner. */
    public static JSONObject simpleUser(User u, boolean withToken) {
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(u.id));
        o.put("user_nicename", u.name());
        o.put("avatar", u.avatar);
        o.put("avatar_thumb", u.avatarThumb.isEmpty() ? u.avatar : u.avatarThumb);
        o.put("coin", "0");
        if (withToken) {
            o.put("token", u.token);
        }
        o.put("is_reg_pay", String.valueOf(u.regPaid));
        o.put("matchmaker_state", String.valueOf(u.matchmaker));
        o.put("user_auth_state", String.valueOf(u.authState(1)));
        return o;
    }

    /** UserBean (profile), with SimpleUserBean's keys too. */
    public static JSONObject userBean(Store store, User u, boolean withToken) {
        JSONObject o = simpleUser(u, withToken);
        o.put("sex", String.valueOf(u.sex));
        for (Map.Entry<String, String> e : u.info.entrySet()) {
            o.put(e.getKey(), nz(e.getValue()));
        }
        o.put("user_nicename", u.name());
        o.put("age", Store.age(u.get("birthday")));
        o.put("is_vip", u.isVip() ? "1" : "0");
        o.put("vip_end_time", u.isVip() ? Store.time(u.vipUntil) : "");
        o.put("vip_time", u.isVip() ? String.valueOf(u.vipMonths) : "0");
        o.put("is_matchmaker", u.matchmaker);
        return o;
    }

    /** ListUserBean (list rows) as the viewer sees it. */
    public static JSONObject listUser(Store store, User u, User viewer) {
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(u.id));
        o.put("cid", "");
        o.put("user_nicename", u.name());
        o.put("avatar", u.avatar);
        o.put("occupation", u.get("occupation"));
        o.put("income", u.get("income"));
        o.put("province", u.get("province"));
        o.put("city", u.get("city"));
        o.put("birthday", u.get("birthday"));
        o.put("zodiac", u.get("work_year_num"));
        o.put("expect_marry_time", u.get("expect_marry_time"));
        o.put("height", u.get("height"));
        o.put("is_matchmaker", String.valueOf(u.matchmaker));
        o.put("family_situation", u.get("family_situation"));
        o.put("emotion_experience", u.get("emotion_experience"));
        o.put("auth_state", authBadge(u));
        o.put("signature", u.get("signature"));
        o.put("beckoning", viewer != null && store.likes(viewer.id, u.id) ? "1" : "0");
        o.put("age", Store.age(u.get("birthday")));
        o.put("isopen", "1");
        o.put("is_vip", u.isVip() ? "1" : "0");
        o.put("smoke", u.get("smoke"));
        o.put("introduce", u.get("introduce"));
        o.put("sex", String.valueOf(u.sex));
        o.put("occupation_plan", u.get("occupation_plan"));
        return o;
    }

    /** SelectObjBean (partner criteria). */
    public static JSONObject selectObj(User u) {
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(u.id));
        for (Map.Entry<String, String> e : u.select.entrySet()) {
            o.put(e.getKey(), nz(e.getValue()));
        }
        return o;
    }

    public static JSONArray photos(User u) {
        JSONArray a = new JSONArray();
        for (int i = u.photos.size() - 1; i >= 0; i--) {
            User.Photo p = u.photos.get(i);
            JSONObject o = new JSONObject(true);
            o.put("id", String.valueOf(p.id));
            o.put("addtime", Store.time(p.addtime));
            o.put("pic", p.pic);
            o.put("msg", p.msg);
            a.add(o);
        }
        return a;
    }

    /** authinfo {y:[passed items], n:[{id,title} of the others]}. */
    public static JSONObject authInfo(User u) {
        JSONArray y = new JSONArray();
        JSONArray n = new JSONArray();
        for (int t = 1; t <= 5; t++) {
            JSONObject a = u.auths.get(t);
            if (a != null && a.getIntValue("state") == Store.AUTH_PASSED) {
                JSONObject item = new JSONObject(true);
                item.put("id", t);
                item.put("title", Store.AUTH_TITLES[t]);
                item.put("adopt_time", Store.time(a.getLongValue("time")));
                switch (t) {
                    case 1:
                        item.put("name", nz(a.getString("id_name")));
                        item.put("number", mask(a.getString("id_number")));
                        break;
                    case 2:
                        item.put("number", nz(a.getString("car_number")));
                        item.put("name", nz(a.getString("car_name")));
                        break;
                    case 3:
                        item.put("number", nz(a.getString("house_number")));
                        item.put("house_province", nz(a.getString("house_province")));
                        item.put("house_city", nz(a.getString("house_city")));
                        break;
                    case 4:
                        item.put("school", nz(a.getString("school")));
                        item.put("education", nz(a.getString("education")));
                        break;
                    default:
                        item.put("name", nz(a.getString("occupation_company")));
                        item.put("mobile", nz(a.getString("occupation_position")));
                        break;
                }
                y.add(item);
            } else {
                JSONObject item = new JSONObject(true);
                item.put("id", t);
                item.put("title", Store.AUTH_TITLES[t]);
                n.add(item);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("y", y);
        o.put("n", n);
        return o;
    }

    private static String mask(String number) {
        if (number == null || number.length() < 8) {
            return nz(number);
        }
        return number.substring(0, 4) + "**********" + number.substring(number.length() - 4);
    }

    /** The user's interest labels grouped by the catalogue's classes (InterestBean with list). */
    public static JSONArray labels(Store store, User u, boolean onlyTicked) {
        JSONArray out = new JSONArray();
        JSONArray classes = store.catalogList("interest_classes");
        for (int i = 0; i < classes.size(); i++) {
            JSONObject c = classes.getJSONObject(i);
            String cid = c.getString("id");
            JSONArray list = new JSONArray();
            java.util.List<String[]> mine = u.labels.get(cid);
            if (mine != null) {
                for (String[] l : mine) {
                    list.add(label(cid, l[0], l[1], u.id, true));
                }
            }
            if (onlyTicked && list.isEmpty()) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("id", cid);
            o.put("name", c.getString("name"));
            o.put("icon", nz(c.getString("icon")));
            o.put("list", list);
            out.add(o);
        }
        return out;
    }

    static JSONObject label(String cid, String name, String type, int uid, boolean checked) {
        JSONObject o = new JSONObject(true);
        o.put("id", cid + "_" + name);
        o.put("name", name);
        o.put("uid", String.valueOf(uid));
        o.put("type", type);
        o.put("cid", cid);
        o.put("addtime", "");
        o.put("is_check", checked ? "1" : "0");
        return o;
    }
}
