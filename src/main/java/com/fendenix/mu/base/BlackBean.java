/*
 * Public-field record of another user (touid) with profile fields, a check flag and a time added.
 */
package com.fendenix.mu.base;

public class BlackBean {
    public String addtime;
    public String user_nicename;
    public String avatar;
    public int age;
    public String birthday;
    public int check;
    public int touid;
}
