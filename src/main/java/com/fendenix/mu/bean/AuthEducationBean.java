/*
 * Public-field record of an education verification: school, level, state and two pictures.
 */
package com.fendenix.mu.bean;

public class AuthEducationBean {
	public String	school;
	public String	education;
	public String	education_auth_state;
	public String	education_pic1;
	public String	education_pic2;
}
