package com.fendenix.mu.domain;

public class VideoEntity {

    public int ID;//ID
    public String filePath;//文件路径
    public String title;//标题
    /**
     * Both fields are int, so values above 2147483647 cannot be stored.
     */
    public int size;//大小
    public int duration;//持续时间
}
