// Part of the stand-in for the app's PHP backend: the H5 and portal pages that the app opens in its web screen.
package com.fendenix.mu.server;

import java.util.Locale;

final class Pages {
    private Pages() {
    }

    static String page(Store st, Req r) {
        String g = r.str("g");
        String m = r.str("m");
        String a = r.str("a");
        String title;
        com.alibaba.fastjson.JSONObject official = a.equalsIgnoreCase("activity") ? st.catalogById("activities", r.str("id")) : null;
        if (g.equalsIgnoreCase("portal")) {
            if (a.equalsIgnoreCase("newslist")) {
                title = "帮助与反馈";
            } else if (r.str("id").equals("5")) {
                title = "用户协议";
            } else if (r.str("id").equals("4")) {
                title = "关于我们";
            } else {
                title = "文章 " + r.str("id");
            }
        } else if (m.equalsIgnoreCase("ClubActivity")) {
            title = "活动详情";
        } else {
            switch (a.toLowerCase(Locale.ROOT)) {
                case "home_page":
                    title = "个人主页";
                    break;
                case "apply_matchmaker":
                    title = "申请私人管家";
                    break;
                case "share_vip":
                    title = "分享得会员";
                    break;
                case "reg":
                    title = "注册";
                    break;
                case "adviser":
                    title = "私人助理";
                    break;
                case "love_manage":
                    title = "婚恋管家";
                    break;
                case "my_votes":
                    title = "我的盟约票";
                    break;
                case "recommend":
                    title = "申请置顶";
                    break;
                case "activity":
                    title = official == null ? "活动" : official.getString("title");
                    break;
                default:
                    title = "页面 " + a;
            }
        }
        StringBuilder body = new StringBuilder();
        body.append("<p>地址: ").append(esc("/index.php?g=" + g + "&m=" + m + "&a=" + a)).append("</p>");
        String uidKey = r.has("touid") ? "touid" : "uid";
        User u = st.user(r.intv(uidKey, -1));
        if (u != null) {
            body.append("<p>用户: ").append(esc(u.name())).append(" (ID ").append(u.id).append(")</p>");
        }
        if (m.equalsIgnoreCase("ClubActivity")) {
            com.alibaba.fastjson.JSONObject act = st.catalogById("club_activities", r.str("id"));
            if (act != null) {
                body.append("<p>活动: ").append(esc(act.getString("title"))).append("</p>");
                body.append("<p>地点: ").append(esc(act.getString("activity_address"))).append("</p>");
                body.append("<p>时间: ").append(esc(act.getString("start_time"))).append("</p>");
            }
        }
        if (official != null) {
            body.append("<p>").append(esc(official.getString("share_body"))).append("</p>");
        }
        if (r.has("id") && !m.equalsIgnoreCase("ClubActivity")) {
            body.append("<p>编号: ").append(esc(r.str("id"))).append("</p>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
