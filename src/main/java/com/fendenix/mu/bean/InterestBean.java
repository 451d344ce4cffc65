/*
 * Public-field record of an interest category with its nested list of labels.
 */
package com.fendenix.mu.bean;

import java.util.List;

/*
兴趣爱好
 */

public class InterestBean {
	public String id;
	public String name;
	public String icon;
	public List<InterestLabelBean> list;
}
