/*
 * Public-field record of a product; the price is kept as a string.
 */
package com.fendenix.mu.bean;

/**
 * 公司商品实体类
 */

public class GoodsBean {
	public String id;
	public String name;
	public String remarks;
	public String introduce;
	public String addtime;
	public String price;

}
