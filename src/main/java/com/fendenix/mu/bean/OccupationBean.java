/*
 * Public-field record of a job verification: company, address, position, state and one picture.
 */
package com.fendenix.mu.bean;

public class OccupationBean {
	public String occupation_company;
	public String occupation_address;
	public String occupation_position;
	public String occupation_auth_state;
	public String occupation_pic1;
}
