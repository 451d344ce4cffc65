// Part of the stand-in for the app's PHP backend: module PageData's browsing lists (index, zones, special lists) and likes/dislikes.
package com.fendenix.mu.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class IndexActions {
    static final int INDEX_PAGE = 10;
    static final int PAGE = 20;

    private IndexActions() {
    }

    static void register(StubServer s) {
        Store st = s.store();

        s.on("PageData", "request_get_index", r -> {
            JSONObject o = new JSONObject(true);
            o.put("slide", slides(st, "slides"));
            o.put("index_url_left", st.abs(st.catalog.getString("index_url_left")));
            o.put("index_url_right", st.abs(st.catalog.getString("index_url_right")));
            JSONArray clubs = new JSONArray();
            for (Object c : st.catalogList("clubs")) {
                JSONObject club = (JSONObject) c;
                if (club.getIntValue("recommend") == 1) {
                    clubs.add(ClubActions.clubBean(club));
                }
            }
            o.put("recommend_club", clubs);
            User viewer = st.viewer(r);
            List<User> rec = candidates(st, viewer, viewer == null ? r.intv("sex", 0) : 0);
            rec.removeIf(u -> u.matchmaker == 1);
            rec.sort(Comparator.comparingInt((User u) -> -st.likeCount(u.id)).thenComparingInt(u -> -u.id));
            JSONArray users = new JSONArray();
            for (int i = 0; i < rec.size() && i < 6; i++) {
                users.add(Views.userBean(st, rec.get(i), false));
            }
            o.put("recommend_user", users);
            return o;
        });

        s.on("PageData", "requestGetIndexDataList", r -> {
            User viewer = st.viewer(r);
            int p = Math.max(1, r.intv("p", 1));
            JSONObject o = new JSONObject(true);
            o.put("slide", slides(st, "slides"));
            String cid = r.str("cid");
            List<User> list;
            if (!cid.isEmpty() && !cid.equals("0")) {
                JSONObject area = st.catalogById("areas", cid);
                if (area == null) {
                    throw ApiException.fail("专区不存在");
                }
                list = candidates(st, viewer, viewer == null ? r.intv("sex", 0) : 0);
                String field = area.getString("field");
                String value = area.getString("value");
                list.removeIf(u -> !u.get(field).contains(value));
                o.put("list", page(st, list, viewer, p, PAGE, cid));
                return o;
            }
            String search = r.str("search_id").trim();
            if (!search.isEmpty()) {
                list = new ArrayList<>();
                for (User u : st.users.values()) {
                    if ((String.valueOf(u.id).equals(search) || u.name().contains(search))
                            && (viewer == null || u.id != viewer.id) && !st.hidden(viewer, u)) {
                        list.add(u);
                    }
                }
            } else {
                list = candidates(st, viewer, viewer == null ? r.intv("sex", 0) : 0);
            }
            list.removeIf(u -> !matches(u, r));
            if (viewer == null && p > 1) {
                o.put("list", new JSONArray());
                return o;
            }
            o.put("list", page(st, list, viewer, p, INDEX_PAGE, ""));
            return o;
        });

        s.on("User", "requestCheckIsVip", r -> {
            User u = st.user(r.intv("uid", 0));
            JSONObject o = new JSONObject(true);
            o.put("is_vip", u != null && u.isVip() ? 1 : 0);
            return o;
        });

        s.on("PageData", "requestGetNoLikeLabel", r -> {
            JSONArray out = new JSONArray();
            for (Object x : st.catalogList("nolike_labels")) {
                JSONObject l = (JSONObject) x;
                JSONObject o = new JSONObject(true);
                o.put("id", l.getString("id"));
                o.put("name", l.getString("name"));
                o.put("state", "0");
                out.add(o);
            }
            return out;
        });

        s.on("User", "requestNotLikeUserAdd", r -> {
            User me = st.auth(r);
            User to = st.need(r, "touid");
            if (to.id == me.id) {
                throw ApiException.fail("不能操作自己");
            }
            String reason = r.str("reason");
            if (reason.replace("-", "").trim().isEmpty()) {
                throw ApiException.fail("请选择不喜欢的原因");
            }
            me.disliked.add(to.id);
            return new JSONObject();
        });

        s.on("User", "requestBeckoning", r -> {
            User me = st.auth(r);
            User to = st.need(r, "touid");
            if (to.id == me.id) {
                throw ApiException.fail("不能对自己心动");
            }
            JSONObject o = new JSONObject(true);
            o.put("beckoning", st.toggleLike(me.id, to.id));
            o.put("beckoning_count", st.likeCount(to.id));
            return o;
        });

        s.on("PageData", "requestGetClass", r -> {
            JSONArray out = new JSONArray();
            for (Object x : st.catalogList("areas")) {
                JSONObject a = (JSONObject) x;
                JSONObject o = new JSONObject(true);
                o.put("id", a.getString("id"));
                o.put("name", a.getString("name"));
                o.put("pic", a.getString("pic"));
                out.add(o);
            }
            return out;
        });

        s.on("PageData", "request_vip_auth_area", r -> {
            User viewer = st.viewer(r);
            if (viewer == null || !viewer.isVip()) {
                throw ApiException.fail("开通会员后才能进入认证专区");
            }
            List<User> list = candidates(st, viewer, 0);
            list.removeIf(u -> Views.authBadge(u).isEmpty() && !u.isVip());
            return page(st, list, viewer, Math.max(1, r.intv("p", 1)), PAGE, "");
        });

        s.on("PageData", "request_get_given_index", r -> {
            st.optAuth(r);
            JSONArray out = new JSONArray();
            for (Object x : st.catalogList("occupations")) {
                JSONObject a = (JSONObject) x;
                JSONObject o = new JSONObject(true);
                o.put("id", a.getString("id"));
                o.put("name", a.getString("name"));
                o.put("thumb", a.getString("thumb"));
                out.add(o);
            }
            return out;
        });

        s.on("PageData", "request_get_given_area_user", r -> {
            User viewer = st.optAuth(r);
            String cid = r.str("occupation_cid");
            List<User> list = candidates(st, viewer, 0);
            if (cid.equals("-1") || cid.isEmpty()) {
                list.removeIf(u -> u.matchmaker == 1);
                list.sort(Comparator.comparingInt((User u) -> -st.likeCount(u.id)).thenComparingInt(u -> -u.id));
            } else {
                JSONObject occ = st.catalogById("occupations", cid);
                if (occ == null) {
                    throw ApiException.fail("职业分类不存在");
                }
                String name = occ.getString("name");
                list.removeIf(u -> !u.get("occupation").contains(name));
            }
            return page(st, list, viewer, Math.max(1, r.intv("p", 1)), PAGE, "");
        });

        s.on("PageData", "requestGetActivityList", r -> {
            JSONArray out = new JSONArray();
            for (Object x : st.catalogList("activities")) {
                JSONObject a = (JSONObject) ((JSONObject) x).clone();
                a.put("url", st.abs(a.getString("url")));
                out.add(a);
            }
            return out;
        });
    }

    /** Slides with absolute link URLs. */
    static JSONArray slides(Store st, String key) {
        JSONArray out = new JSONArray();
        for (Object x : st.catalogList(key)) {
            JSONObject o = (JSONObject) ((JSONObject) x).clone();
            o.put("slide_url", st.abs(o.getString("slide_url")));
            out.add(o);
        }
        return out;
    }

    /**
     * The users the viewer may browse, newest first: profiles complete, not the viewer, none the viewer disliked
     * or blocked (or who blocked the viewer); of the other sex when the viewer's sex is known, else of guestSex.
     */
    static List<User> candidates(Store st, User viewer, int guestSex) {
        int sex = guestSex;
        if (viewer != null && viewer.sex != 0) {
            sex = viewer.sex == 1 ? 2 : 1;
        }
        List<User> out = new ArrayList<>();
        for (User u : st.users.values()) {
            if (u.perfectInfo != 1 || (viewer != null && u.id == viewer.id) || st.hidden(viewer, u)) {
                continue;
            }
            if ((sex == 1 || sex == 2) && u.sex != sex) {
                continue;
            }
            out.add(u);
        }
        out.sort(Comparator.comparingInt((User u) -> -u.id));
        return out;
    }

    static JSONArray page(Store st, List<User> list, User viewer, int p, int size, String cid) {
        JSONArray out = new JSONArray();
        for (int i = (p - 1) * size; i < list.size() && i < p * size; i++) {
            JSONObject o = Views.listUser(st, list.get(i), viewer);
            o.put("cid", cid);
            out.add(o);
        }
        return out;
    }

    /** The filters of ScreenActivity: 0 / "" / "0" mean no limit. */
    static boolean matches(User u, Req r) {
        if (!inRange(r.str("height"), toInt(u.get("height")))) {
            return false;
        }
        String age = Store.age(u.get("birthday"));
        if (!inRange(r.str("age"), age.isEmpty() ? -1 : toInt(age))) {
            return false;
        }
        if (!atLeast(r.str("income"), toInt(u.get("income")))
                || !atLeast(r.str("education"), educationOf(u))
                || !atLeast(r.str("work_year_num"), toInt(u.get("work_year_num")))) {
            return false;
        }
        int ms = toInt(r.str("marriage_status"));
        if (ms > 0 && toInt(u.get("marriage_status")) != ms) {
            return false;
        }
        return placeMatches(r.str("work_address"), u, "work_province", "work_city")
                && placeMatches(r.str("address"), u, "province", "city");
    }

    private static int educationOf(User u) {
        int e = toInt(u.get("education"));
        com.alibaba.fastjson.JSONObject a = u.auths.get(4);
        if (a != null) {
            e = Math.max(e, toInt(a.getString("education")));
        }
        return e;
    }

    /** "a-b" range, "0"/"" no limit; an unset value (≤0) fails a set range. */
    static boolean inRange(String range, int v) {
        if (range.isEmpty() || range.equals("0")) {
            return true;
        }
        String[] p = range.split("-");
        int min = toInt(p[0]);
        int max = p.length > 1 ? toInt(p[1]) : Integer.MAX_VALUE;
        if (max <= 0) {
            max = Integer.MAX_VALUE;
        }
        return v > 0 && v >= min && v <= max;
    }

    private static boolean atLeast(String idx, int v) {
        int k = toInt(idx);
        return k <= 0 || v >= k;
    }

    /** "province|P;city|C": each non-empty part must equal the user's. */
    private static boolean placeMatches(String spec, User u, String provKey, String cityKey) {
        if (spec.isEmpty()) {
            return true;
        }
        for (String part : spec.split(";")) {
            int bar = part.indexOf('|');
            if (bar < 0) {
                continue;
            }
            String k = part.substring(0, bar).trim();
            String v = part.substring(bar + 1).trim();
            if (v.isEmpty() || v.equals("不限")) {
                continue;
            }
            String mine = k.contains("city") ? u.get(cityKey) : u.get(provKey);
            if (!mine.equals(v) && !mine.startsWith(v) && !v.startsWith(mine.isEmpty() ? "\u0000" : mine)) {
                return false;
            }
        }
        return true;
    }

    static int toInt(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
