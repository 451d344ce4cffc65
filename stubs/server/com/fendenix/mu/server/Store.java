// Part of the stand-in for the app's PHP backend: everything it keeps while it runs, plus the staff's catalogue file.
package com.fendenix.mu.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Store {
    public static final int AUTH_NONE = 0;
    public static final int AUTH_PASSED = 1;
    public static final int AUTH_REJECTED = 2;
    /** Submitted and waiting for the staff's review; the stub never approves by itself. */
    public static final int AUTH_SUBMITTED = 3;
    public static final String[] AUTH_TITLES = {"", "身份认证", "车辆认证", "房产认证", "学历认证", "职业认证"};

    public final JSONObject catalog;
    private String baseUrl = "http://127.0.0.1:18080";
    private final File uploadDir;
    private final Random random = new Random();
    private int nextUserId = 100;
    private int nextId = 1;

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final List<Like> likes = new ArrayList<>();
    public final List<Visit> visits = new ArrayList<>();
    public final List<JSONObject> reports = new ArrayList<>();
    public final List<JSONObject> feedbacks = new ArrayList<>();
    public final List<Post> dynamics = new ArrayList<>();
    public final List<Reply> replies = new ArrayList<>();
    public final List<Post> matchmakerPosts = new ArrayList<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** Club id → member uids (in join order). */
    public final Map<String, Set<Integer>> clubMembers = new HashMap<>();
    /** Activity id → uids following it. */
    public final Map<String, Set<Integer>> activityFollows = new HashMap<>();
    /** Activity id → uids joined. */
    public final Map<String, Set<Integer>> activityJoins = new HashMap<>();

    public static class Like {
        public int uid;
        public int touid;
        public long time;
    }

    public static class Visit {
        public int uid;
        public int touid;
        public long time;
    }

    /** A dynamic (club 0 = the main feed) or a matchmaker's post. */
    public static class Post {
        public int id;
        public int uid;
        public String body = "";
        public final List<String> photos = new ArrayList<>();
        public long addtime = System.currentTimeMillis();
        public final Set<Integer> likers = new LinkedHashSet<>();
    }

    public static class Reply {
        public int id;
        public int did;
        public int uid;
        public String body = "";
        public long addtime = System.currentTimeMillis();
    }

    public static class Order {
        public String id;
        public int uid;
        /** goods id, or "" for a tip / votes. */
        public String gid = "";
        public String kind = "goods";
        public String money = "0";
        public int type = 1;
        public String target = "";
        public boolean paid;
        public long time = System.currentTimeMillis();
    }

    public Store() {
        try {
            uploadDir = Files.createTempDirectory("stub-upload").toFile();
            uploadDir.deleteOnExit();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        catalog = loadCatalog();
        seedUsers();
    }

    // ---------------------------------------------------------------- the catalogue file

    private static JSONObject loadCatalog() {
        String text = null;
        String prop = System.getProperty("stub.catalog");
        try {
            if (prop != null && new File(prop).isFile()) {
                text = new String(Files.readAllBytes(new File(prop).toPath()), StandardCharsets.UTF_8);
            }
            if (text == null) {
                File f = findCatalog();
                if (f != null) {
                    text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                }
            }
            if (text == null) {
                try (InputStream in = Store.class.getResourceAsStream("/catalog.json")) {
                    if (in != null) {
                        text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("stub server: cannot read catalog.json", e);
        }
        if (text == null) {
            throw new IllegalStateException("stub server: stubs/server/data/catalog.json not found "
                    + "(set -Dstub.catalog=<path>)");
        }
        return JSON.parseObject(text, com.alibaba.fastjson.parser.Feature.OrderedField);
    }

    /** Looks for stubs/server/data/catalog.json from the working directory and from where the classes are, upwards. */
    private static File findCatalog() {
        List<File> starts = new ArrayList<>();
        starts.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
        try {
            starts.add(new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException | RuntimeException ignored) {
            // no code source
        }
        for (File start : starts) {
            for (File d = start; d != null; d = d.getParentFile()) {
                File f = new File(d, "stubs/server/data/catalog.json");
                if (f.isFile()) {
                    return f;
                }
                f = new File(d, "data/catalog.json");
                if (f.isFile() && d.getName().equals("server")) {
                    return f;
                }
            }
        }
        return null;
    }

    public JSONArray catalogList(String key) {
        JSONArray a = catalog.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    public JSONObject catalogById(String key, String id) {
        for (int i = 0; i < catalogList(key).size(); i++) {
            JSONObject o = catalogList(key).getJSONObject(i);
            if (o.getString("id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    private void seedUsers() {
        JSONArray seeds = catalogList("users");
        for (int i = 0; i < seeds.size(); i++) {
            JSONObject s = seeds.getJSONObject(i);
            User u = new User();
            u.id = s.getIntValue("id");
            u.phone = s.getString("phone");
            u.password = s.getString("password");
            u.token = newToken();
            u.sex = s.getIntValue("sex");
            u.matchmaker = s.getIntValue("is_matchmaker");
            u.perfectInfo = 1;
            u.avatar = s.getString("avatar") == null ? "" : s.getString("avatar");
            u.avatarThumb = u.avatar;
            u.regTime = System.currentTimeMillis() - (seeds.size() - i) * 3600_000L;
            JSONObject info = s.getJSONObject("info");
            if (info != null) {
                for (String k : info.keySet()) {
                    u.info.put(k, info.getString(k));
                }
            }
            JSONObject sel = s.getJSONObject("select");
            if (sel != null) {
                for (String k : sel.keySet()) {
                    u.select.put(k, sel.getString(k));
                }
            }
            JSONArray photos = s.getJSONArray("photos");
            if (photos != null) {
                for (int j = 0; j < photos.size(); j++) {
                    addPhoto(u, photos.getString(j), "");
                }
            }
            JSONObject auth = s.getJSONObject("auth");
            if (auth != null) {
                for (String k : auth.keySet()) {
                    JSONObject a = auth.getJSONObject(k);
                    a.put("time", u.regTime);
                    u.auths.put(Integer.parseInt(k), a);
                }
            }
            JSONObject labels = s.getJSONObject("labels");
            if (labels != null) {
                for (String cid : labels.keySet()) {
                    List<String[]> l = new ArrayList<>();
                    for (Object n : labels.getJSONArray(cid)) {
                        l.add(new String[]{String.valueOf(n), "0"});
                    }
                    u.labels.put(cid, l);
                }
            }
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        seedPosts("dynamics", dynamics);
        seedPosts("matchmaker_posts", matchmakerPosts);
        JSONArray clubs = catalogList("clubs");
        for (int i = 0; i < clubs.size(); i++) {
            JSONObject c = clubs.getJSONObject(i);
            Set<Integer> members = new LinkedHashSet<>();
            JSONArray m = c.getJSONArray("members");
            if (m != null) {
                for (int j = 0; j < m.size(); j++) {
                    members.add(m.getIntValue(j));
                }
            }
            clubMembers.put(c.getString("id"), members);
        }
    }

    private void seedPosts(String key, List<Post> into) {
        JSONArray seeds = catalogList(key);
        for (int i = 0; i < seeds.size(); i++) {
            JSONObject s = seeds.getJSONObject(i);
            Post p = new Post();
            p.id = nextId();
            p.uid = s.getIntValue("uid");
            p.body = s.getString("body");
            JSONArray photos = s.getJSONArray("photos");
            if (photos != null) {
                for (int j = 0; j < photos.size(); j++) {
                    p.photos.add(photos.getString(j));
                }
            }
            p.addtime = System.currentTimeMillis() - (seeds.size() - i) * 600_000L;
            into.add(p);
        }
    }

    // ---------------------------------------------------------------- base url, uploads

    public synchronized void setBaseUrl(String url) {
        baseUrl = url;
    }

    public synchronized String baseUrl() {
        return baseUrl;
    }

    /** An absolute URL for a path that the catalogue keeps relative ("/index.php?..."). */
    public String abs(String url) {
        if (url == null || url.isEmpty() || url.startsWith("http")) {
            return url == null ? "" : url;
        }
        return baseUrl() + (url.startsWith("/") ? url : "/" + url);
    }

    public File uploadDir() {
        return uploadDir;
    }

    /** Saves an uploaded file and returns its server-relative path (/data/upload/&lt;name&gt;). */
    public String saveUpload(String filename, byte[] b, int off, int len) throws IOException {
        String name = Req.newUploadName(filename);
        Req.write(new File(uploadDir, name), b, off, len);
        return "/data/upload/" + name;
    }

    // ---------------------------------------------------------------- ids, time

    public synchronized int nextId() {
        return nextId++;
    }

    public String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Age in years from a "Y-M-D" birthday, "" when unknown. */
    public static String age(String birthday) {
        if (birthday == null || birthday.isEmpty()) {
            return "";
        }
        String[] p = birthday.split("-");
        try {
            int y = Integer.parseInt(p[0].trim());
            int m = p.length > 1 ? Integer.parseInt(p[1].trim()) : 1;
            int d = p.length > 2 ? Integer.parseInt(p[2].trim()) : 1;
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - y;
            int nm = now.get(Calendar.MONTH) + 1;
            if (nm < m || (nm == m && now.get(Calendar.DAY_OF_MONTH) < d)) {
                age--;
            }
            return age < 0 ? "" : String.valueOf(age);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- users

    public synchronized User user(int id) {
        return users.get(id);
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User newUser(String phone, String password) {
        User u = new User();
        u.id = nextUserId++;
        u.phone = phone;
        u.password = password;
        u.token = newToken();
        users.put(u.id, u);
        return u;
    }

    /** The user that uid and token name; code 700 (log in again) when the pair is not a real user's. */
    public User auth(Req r) throws ApiException {
        User u = users.get(r.intv("uid", -1));
        String token = r.str("token");
        if (u == null || token.isEmpty() || !u.token.equals(token)) {
            throw new ApiException(700, "登录已失效，请重新登录");
        }
        u.lastSeen = System.currentTimeMillis();
        return u;
    }

    /** null for a guest (uid 0 or absent); else the user that uid and token name, or code 700. */
    public User optAuth(Req r) throws ApiException {
        String uid = r.str("uid").trim();
        if (uid.isEmpty() || uid.equals("0")) {
            return null;
        }
        return auth(r);
    }

    /** The user named by uid, or null for a guest (uid 0 or unknown). */
    public User viewer(Req r) {
        return users.get(r.intv("uid", 0));
    }

    public User need(Req r, String key) throws ApiException {
        User u = users.get(r.intv(key, -1));
        if (u == null) {
            throw ApiException.fail("用户不存在");
        }
        return u;
    }

    public User.Photo addPhoto(User u, String pic, String msg) {
        User.Photo p = new User.Photo();
        p.id = nextId();
        p.pic = pic;
        p.msg = msg == null ? "" : msg;
        p.addtime = System.currentTimeMillis();
        u.photos.add(p);
        return p;
    }

    // ---------------------------------------------------------------- SMS

    /** Makes a random 4-6 digit code for the phone, keeps it, and logs it in place of the SMS gateway. */
    public synchronized String sendCode(String phone) {
        int digits = 4 + random.nextInt(3);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        String code = sb.toString();
        smsCodes.put(phone, code);
        System.out.println("SMS " + phone + " " + code);
        return code;
    }

    /** The last code sent to the phone (for tests), or null. */
    public synchronized String lastCode(String phone) {
        return smsCodes.get(phone);
    }

    // ---------------------------------------------------------------- likes

    public boolean likes(int uid, int touid) {
        for (Like l : likes) {
            if (l.uid == uid && l.touid == touid) {
                return true;
            }
        }
        return false;
    }

    public int likeCount(int touid) {
        int n = 0;
        for (Like l : likes) {
            if (l.touid == touid) {
                n++;
            }
        }
        return n;
    }

    /** Toggles uid's like of touid; returns the new state (1 liked). */
    public int toggleLike(int uid, int touid) {
        for (int i = 0; i < likes.size(); i++) {
            Like l = likes.get(i);
            if (l.uid == uid && l.touid == touid) {
                likes.remove(i);
                return 0;
            }
        }
        Like l = new Like();
        l.uid = uid;
        l.touid = touid;
        l.time = System.currentTimeMillis();
        likes.add(l);
        return 1;
    }

    /** True when a has blocked or disliked b, or b has blocked a: b is left out of a's lists. */
    public boolean hidden(User a, User b) {
        if (a == null) {
            return false;
        }
        return a.disliked.contains(b.id) || a.blocked.contains(b.id) || b.blocked.contains(a.id);
    }

    // ---------------------------------------------------------------- VIP and orders

    public synchronized Order newOrder(int uid, String kind, String gid, String money, int type, String target) {
        Order o = new Order();
        o.id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + random.nextInt(9000)) + nextId();
        o.uid = uid;
        o.kind = kind;
        o.gid = gid == null ? "" : gid;
        o.money = money == null ? "0" : money;
        o.type = type;
        o.target = target == null ? "" : target;
        orders.put(o.id, o);
        return o;
    }

    /**
     * Marks an order paid, as the payment provider's notice would. A goods order makes its user VIP for the
     * goods' "months" (catalogue). Only tests call this; nothing in the HTTP API does.
     */
    public synchronized boolean markOrderPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.paid) {
            return false;
        }
        o.paid = true;
        if (o.kind.equals("reg_auth")) {
            User u = users.get(o.uid);
            if (u != null) {
                u.regPaid = 1;
            }
        } else if (o.kind.equals("goods")) {
            JSONObject g = catalogById("goods", o.gid);
            int months = g == null ? 0 : g.getIntValue("months");
            if (months > 0) {
                grantVip(o.uid, months);
            }
        }
        return true;
    }

    /** Makes the user VIP for twelve months, as a paid yearly order would. Only tests call this. */
    public synchronized void setVip(int uid) {
        grantVip(uid, 12);
    }

    /** Makes the user VIP for the given months, as a paid order would. Only tests call this. */
    public synchronized void setVip(int uid, int months) {
        grantVip(uid, months);
    }

    private void grantVip(int uid, int months) {
        User u = users.get(uid);
        if (u == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        if (u.vipUntil > System.currentTimeMillis()) {
            c.setTimeInMillis(u.vipUntil);
        }
        c.add(Calendar.MONTH, months);
        u.vipUntil = c.getTimeInMillis();
        u.vipMonths = Math.max(u.vipMonths, months);
    }

    /** Orders of a user, newest last (for tests). */
    public synchronized List<Order> ordersOf(int uid) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.uid == uid) {
                out.add(o);
            }
        }
        return out;
    }
}
