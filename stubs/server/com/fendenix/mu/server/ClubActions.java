// Part of the stand-in for the app's PHP backend: clubs and their activities (module PageData).
package com.fendenix.mu.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class ClubActions {
    static final int PAGE = 10;
    static final int FIRST_MEMBERS = 8;

    private ClubActions() {
    }

    static void register(StubServer s) {
        Store st = s.store();

        s.on("PageData", "request_get_all_club", r -> {
            JSONArray out = new JSONArray();
            for (Object c : st.catalogList("clubs")) {
                out.add(clubBean((JSONObject) c));
            }
            return out;
        });

        s.on("PageData", "request_get_club_activity", r -> {
            User viewer = st.optAuth(r);
            JSONObject club = club(st, r.str("club_id"));
            String cid = club.getString("id");
            JSONArray acts = new JSONArray();
            for (JSONObject a : activities(st, cid)) {
                acts.add(activityBean(st, a, viewer));
            }
            JSONObject o = new JSONObject(true);
            o.put("club_info", clubBean(club));
            o.put("club_activity", acts);
            o.put("club_count", String.valueOf(members(st, cid).size()));
            o.put("is_join", viewer != null && members(st, cid).contains(viewer.id) ? "1" : "0");
            return o;
        });

        s.on("PageData", "request_get_club_activity_list", r -> {
            User viewer = st.optAuth(r);
            String cid = r.str("club_id");
            if (cid.isEmpty()) {
                cid = "0";
            }
            if (!cid.equals("0")) {
                club(st, cid);
            }
            int status = r.intv("status", 1);
            long now = System.currentTimeMillis();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject a : activities(st, cid.equals("0") ? null : cid)) {
                if (cid.equals("0")) {
                    boolean ended = parse(a.getString("end_time")) < now;
                    if (status == 1 && ended || status == 2 && !ended) {
                        continue;
                    }
                    if (status == 3 && (viewer == null || !joins(st, a).contains(viewer.id))) {
                        continue;
                    }
                }
                list.add(a);
            }
            int p = Math.max(1, r.intv("p", 1));
            JSONArray out = new JSONArray();
            for (int i = (p - 1) * PAGE; i < list.size() && i < p * PAGE; i++) {
                out.add(activityBean(st, list.get(i), viewer));
            }
            return out;
        });

        s.on("PageData", "request_get_club_detail_info", r -> {
            st.optAuth(r);
            JSONObject club = club(st, r.str("club_id"));
            String cid = club.getString("id");
            Set<Integer> members = members(st, cid);
            Set<Integer> people = new LinkedHashSet<>();
            List<JSONObject> acts = activities(st, cid);
            for (JSONObject a : acts) {
                people.addAll(joins(st, a));
            }
            int posts = 0;
            for (Store.Post p : st.dynamics) {
                if (members.contains(p.uid)) {
                    posts++;
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("club_name", club.getString("club_name"));
            o.put("club_count", String.valueOf(members.size()));
            o.put("club_activity_count", String.valueOf(acts.size()));
            o.put("club_human_count", String.valueOf(people.size()));
            o.put("club_post_count", String.valueOf(posts));
            o.put("club_logo", club.getString("logo"));
            o.put("club_thumb", Views.nz(club.getString("thumb")));
            return o;
        });

        s.on("PageData", "request_join_club", r -> {
            User u = st.auth(r);
            JSONObject club = club(st, r.str("club_id"));
            Set<Integer> members = members(st, club.getString("id"));
            int state;
            if (members.remove(u.id)) {
                state = 0;
            } else {
                if (!u.isVip()) {
                    throw ApiException.fail("开通会员后才能加入俱乐部");
                }
                members.add(u.id);
                state = 1;
            }
            JSONObject o = new JSONObject(true);
            o.put("is_join", state);
            o.put("club_count", String.valueOf(members.size()));
            return o;
        });

        s.on("PageData", "request_get_club_user", r -> {
            st.optAuth(r);
            JSONObject club = club(st, r.str("club_id"));
            boolean all = r.intv("is_all", 0) == 1;
            JSONArray out = new JSONArray();
            for (int id : members(st, club.getString("id"))) {
                User m = st.user(id);
                if (m == null) {
                    continue;
                }
                if (!all && out.size() >= FIRST_MEMBERS) {
                    break;
                }
                JSONObject o = new JSONObject(true);
                o.put("id", String.valueOf(m.id));
                o.put("user_nicename", m.name());
                o.put("avatar", m.avatar);
                out.add(o);
            }
            return out;
        });

        s.on("PageData", "request_follow_activity", r -> {
            User u = st.auth(r);
            JSONObject a = activity(st, r.str("activity_id"));
            Set<Integer> f = follows(st, a.getString("id"));
            String state;
            if (f.remove(u.id)) {
                state = "0";
            } else {
                f.add(u.id);
                state = "1";
            }
            JSONObject o = new JSONObject(true);
            o.put("follow", state);
            o.put("follow_num", String.valueOf(f.size()));
            return o;
        });

        s.on("PageData", "request_join_activity", r -> {
            User u = st.auth(r);
            JSONObject a = activity(st, r.str("activity_id"));
            if (parse(a.getString("end_time")) < System.currentTimeMillis()) {
                throw ApiException.fail("活动已结束");
            }
            if (!members(st, a.getString("club_id")).contains(u.id)) {
                throw ApiException.fail("请先加入俱乐部");
            }
            if (!joins(st, a).add(u.id)) {
                throw ApiException.fail("已报名");
            }
            JSONObject o = new JSONObject(true);
            o.put("is_join", 1);
            return o;
        });
    }

    /** ClubBean from a catalogue club. */
    static JSONObject clubBean(JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("id", c.getString("id"));
        o.put("club_name", c.getString("club_name"));
        o.put("logo", c.getString("logo"));
        o.put("introduce", c.getString("introduce"));
        o.put("title", c.getString("title"));
        o.put("bg_img", c.getString("bg_img"));
        return o;
    }

    private static JSONObject club(Store st, String id) throws ApiException {
        JSONObject c = st.catalogById("clubs", id);
        if (c == null) {
            throw ApiException.fail("俱乐部不存在");
        }
        return c;
    }

    private static JSONObject activity(Store st, String id) throws ApiException {
        JSONObject a = st.catalogById("club_activities", id);
        if (a == null) {
            throw ApiException.fail("活动不存在");
        }
        return a;
    }

    static Set<Integer> members(Store st, String cid) {
        return st.clubMembers.computeIfAbsent(cid, k -> new LinkedHashSet<>());
    }

    private static Set<Integer> follows(Store st, String aid) {
        return st.activityFollows.computeIfAbsent(aid, k -> new LinkedHashSet<>());
    }

    /** Who joined the activity: the catalogue's list at first, then what join adds. */
    private static Set<Integer> joins(Store st, JSONObject a) {
        return st.activityJoins.computeIfAbsent(a.getString("id"), k -> {
            Set<Integer> s = new LinkedHashSet<>();
            JSONArray j = a.getJSONArray("joined");
            if (j != null) {
                for (int i = 0; i < j.size(); i++) {
                    s.add(j.getIntValue(i));
                }
            }
            return s;
        });
    }

    /** The club's activities (all clubs' when cid is null), soonest start last → newest first. */
    private static List<JSONObject> activities(Store st, String cid) {
        List<JSONObject> out = new ArrayList<>();
        for (Object x : st.catalogList("club_activities")) {
            JSONObject a = (JSONObject) x;
            if (cid == null || cid.equals(a.getString("club_id"))) {
                out.add(a);
            }
        }
        out.sort((a, b) -> Long.compare(parse(b.getString("start_time")), parse(a.getString("start_time"))));
        return out;
    }

    private static JSONObject activityBean(Store st, JSONObject a, User viewer) {
        JSONObject club = st.catalogById("clubs", a.getString("club_id"));
        Set<Integer> f = follows(st, a.getString("id"));
        JSONObject o = new JSONObject(true);
        o.put("id", a.getString("id"));
        o.put("club_name", club == null ? "" : club.getString("club_name"));
        o.put("mode", a.getString("mode"));
        o.put("title", a.getString("title"));
        o.put("activity_address", a.getString("activity_address"));
        o.put("max_number_people", a.getString("max_number_people"));
        o.put("max_number_people_female", a.getString("max_number_people_female"));
        o.put("start_time", a.getString("start_time"));
        o.put("follow_num", String.valueOf(f.size()));
        o.put("is_follow", viewer != null && f.contains(viewer.id) ? "1" : "0");
        o.put("thumb", a.getString("thumb"));
        return o;
    }

    static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
