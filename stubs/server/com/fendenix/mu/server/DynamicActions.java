// Part of the stand-in for the app's PHP backend: module Dynamic (the post feed, likes, replies).
package com.fendenix.mu.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Set;

final class DynamicActions {
    static final int PAGE = 10;
    static final int MAX_PICS = 9;

    private DynamicActions() {
    }

    static void register(StubServer s) {
        Store st = s.store();

        s.on("Dynamic", "requestAddDynamic", r -> {
            User u = st.auth(r);
            String body = r.str("body").trim();
            List<String> pics = r.indexedFiles();
            if (body.isEmpty() && pics.isEmpty()) {
                throw ApiException.fail("请输入内容");
            }
            Store.Post p = new Store.Post();
            p.id = st.nextId();
            p.uid = u.id;
            p.body = body;
            for (int i = 0; i < pics.size() && i < MAX_PICS; i++) {
                p.photos.add(pics.get(i));
            }
            st.dynamics.add(p);
            return new JSONObject();
        });

        s.on("Dynamic", "requestGetDynamicList", r -> {
            User viewer = st.viewer(r);
            int page = Math.max(1, r.intv("p", 1));
            boolean club = r.str("action_type").equals("1");
            Set<Integer> members = club ? st.clubMembers.get(r.str("touid")) : null;
            JSONArray list = new JSONArray();
            int skip = (page - 1) * PAGE;
            for (int i = st.dynamics.size() - 1; i >= 0 && list.size() < PAGE; i--) {
                Store.Post p = st.dynamics.get(i);
                User author = st.user(p.uid);
                if (author == null || st.hidden(viewer, author)) {
                    continue;
                }
                if (club && (members == null || !members.contains(p.uid))) {
                    continue;
                }
                if (skip > 0) {
                    skip--;
                    continue;
                }
                list.add(postBean(st, p, viewer));
            }
            JSONObject o = new JSONObject(true);
            o.put("list", list);
            o.put("slide", IndexActions.slides(st, "dynamic_slides"));
            return o;
        });

        s.on("Dynamic", "requestGetDynamicReply", r -> {
            int did = r.intv("did", -1);
            JSONArray out = new JSONArray();
            for (Store.Reply rep : st.replies) {
                if (rep.did != did) {
                    continue;
                }
                User u = st.user(rep.uid);
                JSONObject o = new JSONObject(true);
                o.put("id", String.valueOf(rep.id));
                o.put("uid", String.valueOf(rep.uid));
                o.put("did", String.valueOf(rep.did));
                o.put("user_nicename", u == null ? "" : u.name());
                o.put("avatar", u == null ? "" : u.avatar);
                o.put("age", u == null ? "" : Store.age(u.get("birthday")));
                o.put("province", u == null ? "" : u.get("province"));
                o.put("city", u == null ? "" : u.get("city"));
                o.put("body", rep.body);
                o.put("addtime", Store.time(rep.addtime));
                out.add(o);
            }
            return out;
        });

        s.on("Dynamic", "requestAddReply", r -> {
            User u = st.auth(r);
            Store.Post p = find(st.dynamics, r.intv("did", -1));
            String body = r.str("body").trim();
            if (body.isEmpty()) {
                throw ApiException.fail("请输入回复内容");
            }
            Store.Reply rep = new Store.Reply();
            rep.id = st.nextId();
            rep.did = p.id;
            rep.uid = u.id;
            rep.body = body;
            st.replies.add(rep);
            return new JSONObject();
        });

        s.on("Dynamic", "requestFollowDynamicOrReply", r -> {
            User u = st.auth(r);
            if (r.intv("type", 1) != 1) {
                throw ApiException.fail("暂不支持");
            }
            Store.Post p = find(st.dynamics, r.intv("drid", -1));
            int action;
            if (p.likers.remove(u.id)) {
                action = 0;
            } else {
                p.likers.add(u.id);
                action = 1;
            }
            JSONObject o = new JSONObject(true);
            o.put("action", action);
            o.put("follow_num", p.likers.size());
            return o;
        });

        s.on("Dynamic", "requestDelDynamic", r -> {
            User u = st.auth(r);
            Store.Post p = find(st.dynamics, r.intv("did", -1));
            if (p.uid != u.id) {
                throw ApiException.fail("只能删除自己的动态");
            }
            st.dynamics.remove(p);
            st.replies.removeIf(rep -> rep.did == p.id);
            return new JSONObject();
        });
    }

    static Store.Post find(List<Store.Post> posts, int id) throws ApiException {
        for (Store.Post p : posts) {
            if (p.id == id) {
                return p;
            }
        }
        throw ApiException.fail("内容不存在或已删除");
    }

    /** DynamicBean / MatchmakerPushInfoBean. */
    static JSONObject postBean(Store st, Store.Post p, User viewer) {
        User u = st.user(p.uid);
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(p.id));
        o.put("uid", String.valueOf(p.uid));
        o.put("addtime", Store.time(p.addtime));
        o.put("body", p.body);
        o.put("follow", viewer != null && p.likers.contains(viewer.id) ? "1" : "0");
        o.put("user_nicename", u == null ? "" : u.name());
        o.put("avatar", u == null ? "" : u.avatar);
        o.put("age", u == null ? "" : Store.age(u.get("birthday")));
        o.put("province", u == null ? "" : u.get("province"));
        o.put("city", u == null ? "" : u.get("city"));
        o.put("follow_num", String.valueOf(p.likers.size()));
        o.put("photos", new JSONArray(new java.util.ArrayList<>(p.photos)));
        return o;
    }
}
