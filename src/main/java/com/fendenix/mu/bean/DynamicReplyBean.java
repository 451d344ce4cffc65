/*
 * Public-field record of one reply: its id, author uid, a did reference, author profile fields,
 * body and time added.
 */
package com.fendenix.mu.bean;

/*
动态回复
 */

public class DynamicReplyBean {
    public String id;
    public String uid;
    public String did;

    public String user_nicename;
    public String avatar;
    public String age;
    public String province;
    public String city;

    public String body;
    public String addtime;
}
