/*
 * Public-field record of one interest label, with a type, a cid and a check flag.
 */
package com.fendenix.mu.bean;

/*
兴趣爱好标签
 */
public class InterestLabelBean {
	public String id;
	public String name;
	public String uid;
	public String type;
	public String cid;
	public String addtime;
	public String is_check;
}
