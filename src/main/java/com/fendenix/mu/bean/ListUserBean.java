/*
 * Public-field record of a user list entry. Every value, numeric-looking ones included, is a
 * string.
 */
package com.fendenix.mu.bean;

/*
用户列表项
 */

public class ListUserBean {

    public String id;
    public String cid;
    public String user_nicename;
    public String avatar;
    public String occupation;
    public String income;

    public String province;
    public String city;
    public String birthday;
    public String zodiac;
    public String expect_marry_time;

    public String height;
    /**
     * Flags such as is_matchmaker, isopen and is_vip are strings, so callers compare or parse text
     * rather than booleans.
     */
    public String is_matchmaker;
    public String family_situation;
    public String emotion_experience;
    public String auth_state;

    public String signature;
    public String beckoning;
    public String age;
    public String isopen;
    public String is_vip;
    public String smoke;
    public String introduce;
    public String sex;
    public String occupation_plan;
}
