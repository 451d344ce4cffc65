/*
 * Public-field record of a listed user, with the VIP flag, income and age kept as strings.
 */
package com.fendenix.mu.bean;

/*
最新入驻
 */

public class HomeRecordBean {

    public String uid;
    public String is_vip;
    public String addtime;
    public String user_nicename;
    public String avatar;
    public String income;
    public String work_province;
    public String work_city;
    public String age;

}
