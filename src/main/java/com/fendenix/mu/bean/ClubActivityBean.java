/*
 * A plain holder for one club activity. Every field, counts and times included, is a String that
 * is read and written only through its getter and setter, with no logic in between.
 */
package com.fendenix.mu.bean;

/**
 * One activity of a club. is_follow is "1" when the user follows it; the client flips it after a follow call.
 */
public class ClubActivityBean {
    private String id;
    private String title;
    private String thumb;
    private String club_name;
    private String activity_address;
    /**
     * The time is kept as text exactly as set; nothing here parses or formats it.
     */
    private String start_time;
    private String mode;
    /**
     * A count held as text; parse it before doing arithmetic with it. It is null until something
     * sets it.
     */
    private String follow_num;
    /**
     * Holds "1" when the user follows the activity. Because it is a String, compare it with
     * equals, not ==.
     */
    private String is_follow;
    /**
     * Both capacity values are text, like follow_num, and are set independently of each other.
     */
    private String max_number_people;
    private String max_number_people_female;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * The accessor names keep the underscore, so the JavaBean property name is club_name, matching
     * the field, and not clubName.
     */
    public String getClub_name() {
        return club_name;
    }

    public void setClub_name(String club_name) {
        this.club_name = club_name;
    }

    public String getActivity_address() {
        return activity_address;
    }

    public void setActivity_address(String activity_address) {
        this.activity_address = activity_address;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    public String getIs_follow() {
        return is_follow;
    }

    /**
     * Stores the value as given, with no check, and getIs_follow returns exactly that.
     */
    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public String getMax_number_people() {
        return max_number_people;
    }

    public void setMax_number_people(String max_number_people) {
        this.max_number_people = max_number_people;
    }

    public String getMax_number_people_female() {
        return max_number_people_female;
    }

    public void setMax_number_people_female(String max_number_people_female) {
        this.max_number_people_female = max_number_people_female;
    }
}
