/*
 * Public-field record of one area: its id, name and picture.
 */
package com.fendenix.mu.bean;

public class AreaListBean {
	public String pic;
	public String name;
	public String id;
}
