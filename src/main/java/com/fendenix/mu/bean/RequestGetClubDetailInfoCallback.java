/*
 * Response model of a club's detail: name, logo, thumbnail and four counts, each behind a getter
 * and setter.
 */
package com.fendenix.mu.bean;

public class RequestGetClubDetailInfoCallback {
	private String club_name;
	/**
	 * All counts are strings, so callers must parse them before doing arithmetic.
	 */
	private String club_count;
	private String club_activity_count;
	private String club_human_count;
	private String club_post_count;
	private String club_logo;
	private String club_thumb;

	/**
	 * The accessors only store and return values, with no checks.
	 */
	public String getClub_thumb() {
		return club_thumb;
	}

	public void setClub_thumb(String club_thumb) {
		this.club_thumb = club_thumb;
	}

	public String getClub_logo() {
		return club_logo;
	}

	public void setClub_logo(String club_logo) {
		this.club_logo = club_logo;
	}

	public String getClub_name() {
		return club_name;
	}

	public void setClub_name(String club_name) {
		this.club_name = club_name;
	}

	public String getClub_count() {
		return club_count;
	}

	public void setClub_count(String club_count) {
		this.club_count = club_count;
	}

	public String getClub_activity_count() {
		return club_activity_count;
	}

	public void setClub_activity_count(String club_activity_count) {
		this.club_activity_count = club_activity_count;
	}

	public String getClub_human_count() {
		return club_human_count;
	}

	public void setClub_human_count(String club_human_count) {
		this.club_human_count = club_human_count;
	}

	public String getClub_post_count() {
		return club_post_count;
	}

	public void setClub_post_count(String club_post_count) {
		this.club_post_count = club_post_count;
	}
}
