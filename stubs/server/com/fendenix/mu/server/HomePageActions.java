// Part of the stand-in for the app's PHP backend: a user's home page, likes lists, chat quota, block and report.
package com.fendenix.mu.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class HomePageActions {
    /** Distinct users a non-VIP user may start chatting with a day ("普通会员每日5次畅聊"). */
    static final int FREE_CHATS = 5;
    static final long ONLINE_MS = 10 * 60_000L;

    private HomePageActions() {
    }

    static void register(StubServer s) {
        Store st = s.store();

        s.on("User", "requestHomePageUserInfo", r -> {
            User viewer = r.intv("uid", 0) == 0 ? null : st.auth(r);
            User to = st.need(r, "touid");
            if (viewer != null && viewer.id != to.id && viewer.invisible == 0) {
                Store.Visit v = new Store.Visit();
                v.uid = viewer.id;
                v.touid = to.id;
                v.time = System.currentTimeMillis();
                st.visits.add(v);
            }
            JSONObject o = new JSONObject(true);
            o.put("authinfo", Views.authInfo(to));
            o.put("photo", Views.photos(to));
            o.put("labels", Views.labels(st, to, true));
            o.put("userinfo", Views.userBean(st, to, false));
            o.put("sb_info", Views.selectObj(to));
            boolean vip = viewer != null && viewer.isVip();
            o.put("is_vip", vip ? 1 : 0);
            o.put("is_online", System.currentTimeMillis() - to.lastSeen < ONLINE_MS ? "online" : "offline");
            o.put("beckoning", viewer != null && st.likes(viewer.id, to.id) ? 1 : 0);
            o.put("beckoning_count", st.likeCount(to.id));
            return o;
        });

        s.on("User", "requestGetUserDetailFiled", r -> {
            User me = st.auth(r);
            User to = st.need(r, "touid");
            String filed = r.str("filed");
            if (!filed.equals("family_situation") && !filed.equals("occupation_plan")
                    && !filed.equals("emotion_experience") && !filed.equals("introduce")) {
                throw ApiException.fail("参数错误");
            }
            JSONObject o = new JSONObject(true);
            if (me.id != to.id && me.get(filed).trim().isEmpty()) {
                o.put("code", 1001);
                o.put(filed, "");
            } else {
                o.put("code", 0);
                o.put(filed, to.get(filed));
            }
            return o;
        });

        s.on("User", "requestGetBeckoningState", r -> {
            JSONObject o = new JSONObject(true);
            o.put("beckoning", st.likes(r.intv("uid", 0), r.intv("touid", 0)) ? 1 : 0);
            return o;
        });

        s.on("User", "requestGetBeckoningFromMeList", r -> {
            User me = st.auth(r);
            JSONArray out = new JSONArray();
            for (int i = st.likes.size() - 1; i >= 0; i--) {
                Store.Like l = st.likes.get(i);
                User from = st.user(l.uid);
                if (l.touid == me.id && from != null && !me.blocked.contains(from.id)) {
                    out.add(beckoningRow(l, from));
                }
            }
            return out;
        });

        s.on("User", "requestGetBeckoningList", r -> {
            User me = st.auth(r);
            JSONArray out = new JSONArray();
            for (int i = st.likes.size() - 1; i >= 0; i--) {
                Store.Like l = st.likes.get(i);
                User to = st.user(l.touid);
                if (l.uid == me.id && to != null && !me.blocked.contains(to.id)) {
                    out.add(beckoningRow(l, to));
                }
            }
            return out;
        });

        s.on("User", "requestChat", r -> {
            User me = st.need(r, "uid");
            User to = st.need(r, "touid");
            if (to.blocked.contains(me.id)) {
                throw ApiException.fail("对方已将你拉黑");
            }
            JSONObject info = new JSONObject(true);
            info.put("avatar", to.avatar);
            info.put("user_nicename", to.name());
            JSONObject o = new JSONObject(true);
            String today = Store.today();
            if (!today.equals(me.chatDay)) {
                me.chatDay = today;
                me.chatTargets.clear();
            }
            if (!me.isVip() && !me.chatTargets.contains(to.id) && me.chatTargets.size() >= FREE_CHATS) {
                o.put("code", 1001);
            } else {
                me.chatTargets.add(to.id);
                o.put("code", 0);
            }
            o.put("info", info);
            return o;
        });

        s.on("PageData", "requestGetConversationUserInfo", r -> Views.simpleUser(st.need(r, "touid"), false));

        s.on("User", "requestBlack", r -> {
            User me = st.auth(r);
            User to = st.need(r, "touid");
            if (to.id == me.id) {
                throw ApiException.fail("不能拉黑自己");
            }
            me.blocked.add(to.id);
            me.blockedTime.put(to.id, System.currentTimeMillis());
            return new JSONObject();
        });

        s.on("User", "requestGetBlackList", r -> {
            User me = st.need(r, "uid");
            JSONArray out = new JSONArray();
            List<Integer> ids = new ArrayList<>(me.blocked);
            for (int i = ids.size() - 1; i >= 0; i--) {
                User b = st.user(ids.get(i));
                if (b == null) {
                    continue;
                }
                JSONObject o = new JSONObject(true);
                Long t = me.blockedTime.get(b.id);
                o.put("addtime", Store.time(t == null ? 0 : t));
                o.put("user_nicename", b.name());
                o.put("avatar", b.avatar);
                String age = Store.age(b.get("birthday"));
                o.put("age", age.isEmpty() ? 0 : Integer.parseInt(age));
                o.put("birthday", b.get("birthday"));
                o.put("check", 0);
                o.put("touid", b.id);
                out.add(o);
            }
            return out;
        });

        s.on("User", "requestRelieveBlack", r -> {
            User me = st.auth(r);
            for (String id : r.str("ids").split(";")) {
                int touid = IndexActions.toInt(id);
                me.blocked.remove(touid);
                me.blockedTime.remove(touid);
            }
            return new JSONObject();
        });

        s.on("User", "requestReport", r -> {
            User me = st.auth(r);
            User to = st.need(r, "touid");
            if (r.str("type").trim().isEmpty()) {
                throw ApiException.fail("请选择举报类型");
            }
            JSONObject rep = new JSONObject(true);
            rep.put("uid", me.id);
            rep.put("touid", to.id);
            rep.put("type", r.str("type"));
            rep.put("body", r.str("body"));
            rep.put("pics", r.indexedFiles());
            rep.put("addtime", Store.time(System.currentTimeMillis()));
            st.reports.add(rep);
            return new JSONObject();
        });
    }

    /** BeckoningBean: uid = the liker, touid = the liked; the other fields are of the shown user. */
    private static JSONObject beckoningRow(Store.Like l, User shown) {
        JSONObject o = new JSONObject(true);
        o.put("uid", String.valueOf(l.uid));
        o.put("touid", String.valueOf(l.touid));
        o.put("addtime", Store.time(l.time));
        o.put("user_nicename", shown.name());
        o.put("avatar", shown.avatar);
        o.put("income", shown.get("income"));
        o.put("work_province", shown.get("work_province"));
        o.put("work_city", shown.get("work_city"));
        o.put("age", Store.age(shown.get("birthday")));
        o.put("birthday", shown.get("birthday"));
        return o;
    }
}
