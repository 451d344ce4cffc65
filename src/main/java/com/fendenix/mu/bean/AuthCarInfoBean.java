/*
 * Public-field record of a car verification, with every field, including the state code, held as a
 * string.
 */
package com.fendenix.mu.bean;

public class AuthCarInfoBean {
	public String car_describe;
	public String car_situation;
	public String car_number;
	public String car_name;
	public String car_pic1;
	public String car_pic2;
	// 驾考、认证状态  0：已经上传，未审核 1：审核通过，2：审核未通过，-1 信息不完整（未认证）
	public String car_auth_state;
}
