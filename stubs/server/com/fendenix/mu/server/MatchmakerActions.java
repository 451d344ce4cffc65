// Part of the stand-in for the app's PHP backend: module Matchmaker (matchmakers' posts, the application to become one).
package com.fendenix.mu.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class MatchmakerActions {
    static final int PAGE = 20;
    static final int MAX_PICS = 9;

    private MatchmakerActions() {
    }

    static boolean isMatchmaker(User u) {
        return u.matchmaker == 1;
    }

    static void register(StubServer s) {
        Store st = s.store();

        s.on("Matchmaker", "requestGetMatchmakerPushInfoList", r -> {
            User viewer = st.viewer(r);
            String mid = r.str("mid").trim();
            int p = Math.max(1, r.intv("p", 1));
            int skip = (p - 1) * PAGE;
            JSONArray list = new JSONArray();
            for (int i = st.matchmakerPosts.size() - 1; i >= 0 && list.size() < PAGE; i--) {
                Store.Post post = st.matchmakerPosts.get(i);
                User author = st.user(post.uid);
                if (author == null || st.hidden(viewer, author)) {
                    continue;
                }
                if (!mid.isEmpty() && !mid.equals("0") && !mid.equals(String.valueOf(post.uid))) {
                    continue;
                }
                if (skip > 0) {
                    skip--;
                    continue;
                }
                list.add(DynamicActions.postBean(st, post, viewer));
            }
            JSONObject o = new JSONObject(true);
            o.put("list", list);
            return o;
        });

        s.on("Matchmaker", "requestCheckIsMatchmaker", r -> {
            User u = st.auth(r);
            if (!isMatchmaker(u)) {
                throw ApiException.fail("只有红娘才能发布信息");
            }
            return new JSONObject();
        });

        s.on("Matchmaker", "requestAddUserInfo", r -> {
            User u = st.auth(r);
            if (!isMatchmaker(u)) {
                throw ApiException.fail("只有红娘才能发布信息");
            }
            String body = r.str("body").trim();
            if (body.isEmpty()) {
                throw ApiException.fail("请输入内容");
            }
            Store.Post p = new Store.Post();
            p.id = st.nextId();
            p.uid = u.id;
            p.body = body;
            List<String> pics = r.indexedFiles();
            for (int i = 0; i < pics.size() && i < MAX_PICS; i++) {
                p.photos.add(pics.get(i));
            }
            st.matchmakerPosts.add(p);
            return new JSONObject();
        });

        s.on("Matchmaker", "requestDelMatchmakerInfo", r -> {
            User u = st.auth(r);
            Store.Post p = DynamicActions.find(st.matchmakerPosts, r.intv("mid", -1));
            if (p.uid != u.id) {
                throw ApiException.fail("只能删除自己发布的信息");
            }
            st.matchmakerPosts.remove(p);
            return new JSONObject();
        });

        s.on("Matchmaker", "requestGetMatchmakerList", r -> {
            User viewer = st.viewer(r);
            int p = Math.max(1, r.intv("p", 1));
            List<User> list = new java.util.ArrayList<>();
            for (User u : st.users.values()) {
                if (isMatchmaker(u) && !st.hidden(viewer, u)) {
                    list.add(u);
                }
            }
            return IndexActions.page(st, list, viewer, p, PAGE, "");
        });

        s.on("Matchmaker", "requestApplyMatchmakerInfo", r -> {
            User u = st.need(r, "uid");
            JSONObject o = new JSONObject(true);
            o.put("state", u.applyState);
            JSONObject info = new JSONObject(true);
            info.put("city", Views.nz(u.applyInfo.getString("city")));
            info.put("be_baptized_time", Views.nz(u.applyInfo.getString("be_baptized_time")));
            info.put("be_baptized_church", Views.nz(u.applyInfo.getString("be_baptized_church")));
            o.put("info", info);
            return o;
        });

        s.on("Matchmaker", "requestApplyMatchmaker", r -> {
            User u = st.auth(r);
            if (u.applyState != 0) {
                throw ApiException.fail(u.applyState == 1 ? "申请正在审核中" : "申请已审核通过");
            }
            String time = r.str("time").trim();
            String city = r.str("city").trim();
            String church = r.str("church").trim();
            if (time.isEmpty() || city.isEmpty() || church.isEmpty()) {
                throw ApiException.fail("请填写完整信息");
            }
            u.applyInfo.put("be_baptized_time", time);
            u.applyInfo.put("city", city);
            u.applyInfo.put("be_baptized_church", church);
            u.applyState = 1;
            return new JSONObject();
        });
    }
}
