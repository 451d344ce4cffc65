// Part of the stand-in for the app's PHP backend: one stored account with its profile and what it owns.
package com.fendenix.mu.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class User {
    /** Profile keys with "0" as unset (1-based indexes into the app's arrays, and height/weight). */
    static final String[] ZERO_KEYS = {"height", "weight", "income", "expect_marry_time", "marriage_status", "faith",
            "smoke", "drink_wine", "work_year_num", "have_childern", "character", "nation", "education"};
    /** Profile text keys, "" as unset. */
    static final String[] TEXT_KEYS = {"user_nicename", "birthday", "signature", "occupation", "province", "city",
            "work_province", "work_city", "constellation", "family_order", "introduce", "family_situation", "occupation_plan",
            "emotion_experience"};
    /** Partner criteria keys (0-based indexes, "0" or "a-b" ranges, places). */
    static final String[] SELECT_KEYS = {"age", "height", "weight", "income", "marriage_status", "faith", "drink_wine",
            "smoke", "have_childern", "work_year_num", "character", "expect_marry_time", "province", "city",
            "work_province", "work_city", "say", "birthday", "constellation"};

    public int id;
    public String phone = "";
    public String password = "";
    public String token = "";
    /** 1 man, 2 woman, 0 unset. */
    public int sex;
    /** 1 when registered as a matchmaker (marry_state = 1) or seeded as one by the data file. */
    public int matchmaker;
    public int perfectInfo;
    /** The referring matchmaker's phone given at sign-up ("" for none). */
    public String referrer = "";
    public String avatar = "";
    public String avatarThumb = "";
    public long regTime = System.currentTimeMillis();
    /** VIP only through Store.markOrderPaid / Store.setVip. */
    public long vipUntil;
    public int vipMonths;
    /** 1 once the sign-up verification fee order is paid. */
    public int regPaid;
    /** 1 = invisible browsing on. */
    public int invisible;
    /** The day of chatTargets ("yyyy-MM-dd"); the free-chat quota counts distinct users a day. */
    public String chatDay = "";
    public final Set<Integer> chatTargets = new LinkedHashSet<>();
    public long lastSeen;

    public final Map<String, String> info = new LinkedHashMap<>();
    public final Map<String, String> select = new LinkedHashMap<>();
    /** Verifications by type 1..5 (id, car, house, education, occupation): the stored form plus "state" and "time". */
    public final Map<Integer, JSONObject> auths = new LinkedHashMap<>();
    public final List<Photo> photos = new ArrayList<>();
    /** Interest labels by class id: each entry {name, type}. */
    public final Map<String, List<String[]>> labels = new LinkedHashMap<>();
    public final Set<Integer> disliked = new LinkedHashSet<>();
    public final Set<Integer> blocked = new LinkedHashSet<>();
    public final Map<Integer, Long> blockedTime = new LinkedHashMap<>();
    /** The matchmaker application: state 0 none, 1 under review, 2 approved. */
    public int applyState;
    public final JSONObject applyInfo = new JSONObject(true);

    public User() {
        for (String k : ZERO_KEYS) {
            info.put(k, "0");
        }
        for (String k : TEXT_KEYS) {
            info.put(k, "");
        }
        for (String k : SELECT_KEYS) {
            select.put(k, "0");
        }
        select.put("province", "");
        select.put("city", "");
        select.put("work_province", "");
        select.put("work_city", "");
        select.put("say", "");
        select.put("birthday", "");
        select.put("constellation", "");
    }

    public String get(String key) {
        String v = info.get(key);
        return v == null ? "" : v;
    }

    public String name() {
        String n = get("user_nicename");
        return n.isEmpty() ? "用户" + id : n;
    }

    public boolean isVip() {
        return vipUntil > System.currentTimeMillis();
    }

    public int authState(int type) {
        JSONObject a = auths.get(type);
        return a == null ? 0 : a.getIntValue("state");
    }

    public static class Photo {
        public int id;
        public String pic;
        public String msg;
        public long addtime;
    }
}
