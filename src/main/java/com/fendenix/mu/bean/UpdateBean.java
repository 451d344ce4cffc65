/*
 * Holds update-check fields; only newv is an int, the rest are strings.
 */
package com.fendenix.mu.bean;

public class UpdateBean {

    public String version;
    public String android_down_url;
    public String android_new_change;
    public int newv;//1更新0不更新
}
