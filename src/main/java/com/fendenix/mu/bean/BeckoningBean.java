/*
 * Public-field record linking two user ids, with a time added and one user's profile fields, all
 * kept as strings.
 */
package com.fendenix.mu.bean;

/*
谁在招手
 */

public class BeckoningBean {
    public String touid;
    public String addtime;
    public String uid;

    public String user_nicename;
    public String avatar;
    public String income;
    public String work_province;
    public String work_city;
    public String age;
    public String birthday;
}
