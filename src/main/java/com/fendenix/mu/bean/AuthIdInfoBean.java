/*
 * Public-field record of an identity verification: name, number, two pictures and a state.
 */
package com.fendenix.mu.bean;

public class AuthIdInfoBean {
	public String id_name;
	public String id_number;
	public String id_pic1;
	public String id_pic2;
	public String user_auth_state;
}
