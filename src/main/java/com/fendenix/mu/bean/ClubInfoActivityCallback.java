/*
 * Response model that groups a club's info, its activity list, a count and a join flag behind
 * getters and setters. The count and the flag are strings that callers must parse.
 */
package com.fendenix.mu.bean;

import java.util.List;

public class ClubInfoActivityCallback {
	private ClubBean club_info;
	private List<ClubActivityBean> club_activity;
	private String club_count;

	public String getClub_count() {
		return club_count;
	}

	public void setClub_count(String club_count) {
		this.club_count = club_count;
	}

	public String getIs_join() {
		return is_join;
	}

	public void setIs_join(String is_join) {
		this.is_join = is_join;
	}

	/**
	 * Declared after its accessors, but stored and read like the other fields.
	 */
	private String is_join;

	public ClubBean getClub_info() {
		return club_info;
	}

	public void setClub_info(ClubBean club_info) {
		this.club_info = club_info;
	}

	public List<ClubActivityBean> getClub_activity() {
		return club_activity;
	}

	public void setClub_activity(List<ClubActivityBean> club_activity) {
		this.club_activity = club_activity;
	}
}
