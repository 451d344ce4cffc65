/*
 * Public-field record of an activity: pictures, title, share text, link, and a visibility flag
 * kept as a string.
 */
package com.fendenix.mu.bean;

/*
俱乐部官方活动
 */
public class ActivityBean {

    public String id;
    public String addtime;
    public String pic;
    public String title;
    public String index_pic;
    public String share_title;
    public String share_body;
    public String url;
    public String isvisible;

}
