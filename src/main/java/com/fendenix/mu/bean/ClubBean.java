/*
 * A plain holder for a club: six String fields, each read and written only through its getter and
 * setter, with no logic between them.
 */
package com.fendenix.mu.bean;

/**
 * A club (联谊会) as the club list, the index's recommend_club and club_info carry it.
 */
public class ClubBean {
    private String id;
    private String club_name;
    private String logo;
    private String bg_img;
    private String introduce;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClub_name() {
        return club_name;
    }

    public void setClub_name(String club_name) {
        this.club_name = club_name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * The accessors keep the underscores of bg_img and club_name, so the property names match the
     * field names exactly.
     */
    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * title sits beside club_name, and nothing here derives one from the other, so each is filled
     * on its own.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
