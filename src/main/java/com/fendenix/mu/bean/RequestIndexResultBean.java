/*
 * Response model of the home screen: slides, left and right link strings, recommended clubs and
 * recommended users, each behind a getter and setter.
 */
package com.fendenix.mu.bean;

import java.util.List;

/**
 * 后台返回的首页数据
 */
public class RequestIndexResultBean {
	/**
	 * The lists are returned as stored, so callers see the same list object that was set, or null
	 * if none was.
	 */
	private List<SlideBean> slide;
	private String index_url_left;
	private String index_url_right;
	private List<ClubBean> recommend_club;
	private List<UserBean> recommend_user;

	public List<ClubBean> getRecommend_club() {
		return recommend_club;
	}

	public void setRecommend_club(List<ClubBean> recommend_club) {
		this.recommend_club = recommend_club;
	}

	/**
	 * The left and right link strings are stored as given, with no validation.
	 */
	public String getIndex_url_left() {
		return index_url_left;
	}

	public void setIndex_url_left(String index_url_left) {
		this.index_url_left = index_url_left;
	}

	public String getIndex_url_right() {
		return index_url_right;
	}

	public void setIndex_url_right(String index_url_right) {
		this.index_url_right = index_url_right;
	}

	public List<SlideBean> getSlide() {
		return slide;
	}

	public void setSlide(List<SlideBean> slide) {
		this.slide = slide;
	}

	public List<UserBean> getRecommend_user() {
		return recommend_user;
	}

	public void setRecommend_user(List<UserBean> recommend_user) {
		this.recommend_user = recommend_user;
	}
}
