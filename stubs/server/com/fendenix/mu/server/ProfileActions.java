// Part of the stand-in for the app's PHP backend: my own profile (module User), photos, labels, visitors, settings.
package com.fendenix.mu.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ProfileActions {
    static final Set<String> EDIT_KEYS = new HashSet<>(Arrays.asList("user_nicename", "occupation", "family_order",
            "birthday", "income", "work_year_num", "marriage_status", "faith", "drink_wine", "smoke", "have_childern",
            "expect_marry_time", "character", "nation", "weight", "height", "work_province", "work_city", "province",
            "city", "signature"));
    static final Set<String> DETAIL_KEYS = new HashSet<>(Arrays.asList("introduce", "family_situation",
            "occupation_plan", "emotion_experience"));
    static final int MAX_PHOTOS_PER_UPLOAD = 9;

    private ProfileActions() {
    }

    static void register(StubServer s) {
        Store st = s.store();

        s.on("User", "requestGetHomeInfo", r -> {
            User u = st.auth(r);
            JSONObject o = new JSONObject(true);
            o.put("authinfo", Views.authInfo(u));
            o.put("photo", Views.photos(u));
            o.put("userinfo", Views.userBean(st, u, true));
            o.put("matchmaker", u.matchmaker);
            o.put("beckoning_count", st.likeCount(u.id));
            return o;
        });

        s.on("User", "requestGetUserInfo", r -> {
            User me = st.auth(r);
            User u = r.has("touid") ? st.need(r, "touid") : me;
            return Views.userBean(st, u, u == me);
        });

        s.on("User", "requestEditUserInfo", r -> {
            User u = st.auth(r);
            Map<String, String> kv = pairs(r.str("params"));
            if (kv.isEmpty()) {
                throw ApiException.fail("参数错误");
            }
            for (Map.Entry<String, String> e : kv.entrySet()) {
                String k = e.getKey();
                String v = e.getValue().trim();
                if (!EDIT_KEYS.contains(k)) {
                    throw ApiException.fail("不能修改的资料: " + k);
                }
                if (k.equals("user_nicename") && (v.length() < 2 || v.length() > 6)) {
                    throw ApiException.fail("昵称为2-6个字");
                }
                if (k.equals("family_order") && (v.isEmpty() || v.length() > 20)) {
                    throw ApiException.fail("家庭排行为1-20个字");
                }
            }
            for (Map.Entry<String, String> e : kv.entrySet()) {
                u.info.put(e.getKey(), e.getValue().trim());
            }
            return new JSONObject();
        });

        s.on("User", "requestGetSelectObjectInfo", r -> {
            User me = st.auth(r);
            User u = r.has("touid") ? st.need(r, "touid") : me;
            return Views.selectObj(u);
        });

        s.on("User", "requestEditSelectObjectInfo", r -> {
            User u = st.auth(r);
            String p = r.str("params");
            Map<String, String> kv;
            if (p.startsWith("say|")) {
                String say = p.substring(4);
                if (say.endsWith(";")) {
                    say = say.substring(0, say.length() - 1);
                }
                kv = new LinkedHashMap<>();
                kv.put("say", say);
            } else {
                kv = pairs(p);
            }
            if (kv.isEmpty()) {
                throw ApiException.fail("参数错误");
            }
            for (String k : kv.keySet()) {
                if (!u.select.containsKey(k)) {
                    throw ApiException.fail("不能修改的条件: " + k);
                }
            }
            if (kv.containsKey("say") && kv.get("say").length() > 300) {
                throw ApiException.fail("内容不能超过300字");
            }
            u.select.putAll(kv);
            return new JSONObject();
        });

        s.on("User", "requestEditUserDetailInfo", r -> {
            User u = st.auth(r);
            String key = r.str("key");
            String val = r.str("val");
            if (!DETAIL_KEYS.contains(key)) {
                throw ApiException.fail("参数错误");
            }
            if (val.trim().isEmpty() || val.length() > 300) {
                throw ApiException.fail("内容为1-300个字");
            }
            u.info.put(key, val);
            return new JSONObject();
        });

        s.on("User", "requestUploadAvatar", r -> {
            User u = st.auth(r);
            String pic = r.files.get("avatar");
            if (pic == null) {
                throw ApiException.fail("请选择头像");
            }
            u.avatar = pic;
            u.avatarThumb = pic;
            JSONObject o = new JSONObject(true);
            o.put("avatar", u.avatar);
            o.put("avatar_thumb", u.avatarThumb);
            return o;
        });

        s.on("User", "requestUploadPhoto", r -> {
            User u = st.auth(r);
            List<String> pics = r.indexedFiles();
            if (pics.isEmpty()) {
                throw ApiException.fail("请选择照片");
            }
            for (int i = 0; i < pics.size() && i < MAX_PHOTOS_PER_UPLOAD; i++) {
                st.addPhoto(u, pics.get(i), r.str("msg"));
            }
            return new JSONObject();
        });

        s.on("User", "requestGetPhoto", r -> Views.photos(st.need(r, "uid")));

        s.on("User", "requestRemovePhoto", r -> {
            User u = st.auth(r);
            int pid = r.intv("pid", -1);
            if (!u.photos.removeIf(p -> p.id == pid)) {
                throw ApiException.fail("照片不存在");
            }
            return new JSONObject();
        });

        s.on("User", "requestGetLabels", r -> Views.labels(st, st.need(r, "uid"), false));

        s.on("User", "requestGetClassLabel", r -> {
            User u = st.need(r, "uid");
            String cid = r.str("cid");
            JSONObject c = st.catalogById("interest_classes", cid);
            if (c == null) {
                throw ApiException.fail("标签分类不存在");
            }
            List<String[]> mine = u.labels.getOrDefault(cid, new ArrayList<>());
            Set<String> ticked = new HashSet<>();
            for (String[] l : mine) {
                ticked.add(l[0]);
            }
            JSONArray out = new JSONArray();
            Set<String> listed = new HashSet<>();
            for (Object n : c.getJSONArray("labels")) {
                String name = String.valueOf(n);
                listed.add(name);
                out.add(Views.label(cid, name, "0", u.id, ticked.contains(name)));
            }
            for (String[] l : mine) {
                if (!listed.contains(l[0])) {
                    out.add(Views.label(cid, l[0], "1", u.id, true));
                }
            }
            return out;
        });

        s.on("User", "requestAddCustomLabel", r -> {
            User u = st.auth(r);
            String cid = r.str("cid");
            if (st.catalogById("interest_classes", cid) == null) {
                throw ApiException.fail("标签分类不存在");
            }
            List<String[]> list = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (String item : r.str("labels").split(";")) {
                if (item.trim().isEmpty()) {
                    continue;
                }
                int dash = item.lastIndexOf('-');
                String name = (dash < 0 ? item : item.substring(0, dash)).trim();
                String type = dash < 0 ? "1" : item.substring(dash + 1).trim();
                if (!name.isEmpty() && seen.add(name)) {
                    list.add(new String[]{name, type});
                }
            }
            u.labels.put(cid, list);
            return new JSONObject();
        });

        s.on("PageData", "requestGetHomeRecord", r -> {
            User u = st.auth(r);
            int p = Math.max(1, r.intv("p", 1));
            List<Store.Visit> latest = new ArrayList<>();
            Set<Integer> seen = new HashSet<>();
            for (int i = st.visits.size() - 1; i >= 0; i--) {
                Store.Visit v = st.visits.get(i);
                if (v.touid == u.id && seen.add(v.uid)) {
                    latest.add(v);
                }
            }
            JSONArray out = new JSONArray();
            for (int i = (p - 1) * 20; i < latest.size() && i < p * 20; i++) {
                Store.Visit v = latest.get(i);
                User from = st.user(v.uid);
                JSONObject o = new JSONObject(true);
                o.put("uid", String.valueOf(from.id));
                o.put("is_vip", from.isVip() ? "1" : "0");
                o.put("addtime", Store.time(v.time));
                o.put("user_nicename", from.name());
                o.put("avatar", from.avatar);
                o.put("income", from.get("income"));
                o.put("work_province", from.get("work_province"));
                o.put("work_city", from.get("work_city"));
                o.put("age", Store.age(from.get("birthday")));
                out.add(o);
            }
            return out;
        });

        s.on("User", "requestGetUserSettingInfo", r -> {
            User u = st.need(r, "uid");
            JSONObject o = new JSONObject(true);
            o.put("is_visible_visit_home", String.valueOf(u.invisible));
            return o;
        });

        s.on("User", "requestOpenVisibleVisitHome", r -> {
            User u = st.auth(r);
            JSONObject o = new JSONObject(true);
            JSONObject info = new JSONObject(true);
            if (!u.isVip() || u.vipMonths < 3) {
                o.put("code", 1001);
                info.put("action", u.invisible);
            } else {
                u.invisible = u.invisible == 1 ? 0 : 1;
                o.put("code", 0);
                info.put("action", u.invisible);
            }
            o.put("info", info);
            return o;
        });
    }

    /** "k|v" or "k1|v1;k2|v2" (a trailing ";" allowed). */
    static Map<String, String> pairs(String params) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String part : params.split(";")) {
            int bar = part.indexOf('|');
            if (bar <= 0) {
                continue;
            }
            out.put(part.substring(0, bar).trim(), part.substring(bar + 1));
        }
        return out;
    }
}
