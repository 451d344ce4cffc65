/*
 * Public-field record of one label with an id, a name and a state string.
 */
package com.fendenix.mu.bean;

public class NoLikeLabelBean {
	public String id;
	public String name;
	public String state;
}
