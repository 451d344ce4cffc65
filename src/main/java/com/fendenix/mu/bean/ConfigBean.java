/*
 * Public-field record of the share title and body text.
 */
package com.fendenix.mu.bean;

public class ConfigBean {
	public String share_text_body;
	public String share_text_title;
}
