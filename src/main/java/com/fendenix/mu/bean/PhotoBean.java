/*
 * Public-field record of one media item: its id, time added and picture.
 */
package com.fendenix.mu.bean;

public class PhotoBean {
    public String id;
    public String addtime;
    public String pic;

    /**
     * 对应类型为图片时为''，对应类型为视频时为第几秒
     */
    public String msg;
}
