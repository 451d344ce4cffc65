/*
 * Public-field record of a house verification; its state code is a string like the other fields.
 */
package com.fendenix.mu.bean;

public class AuthHouseInfoBean {
	public String house_auth_state;
	// 房子的所在的省份
	public String house_province;
	// 房子的所在的城市
	public String house_city;
	// 房子的详细地址
	public String house_describe;
	public String house_situation;
	// 房产证编号
	public String house_number;
	// 房产证第一页
	public String house_pic1;
	// 房产证第二页
	public String house_pic2;
}
