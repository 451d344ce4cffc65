/*
 * Holds one slide's name, link, picture and list order behind plain getters and setters, with no
 * checks or defaults, so unset fields read as null.
 */
package com.fendenix.mu.bean;

public class SlideBean {
    private String slide_name;
    private String slide_url;
    private String slide_pic;
    /**
     * Kept as a String; nothing here parses it as a number.
     */
    private String listorder;

    public String getSlide_name() {
        return slide_name;
    }

    public void setSlide_name(String slide_name) {
        this.slide_name = slide_name;
    }

    public String getSlide_url() {
        return slide_url;
    }

    public void setSlide_url(String slide_url) {
        this.slide_url = slide_url;
    }

    public String getSlide_pic() {
        return slide_pic;
    }

    public void setSlide_pic(String slide_pic) {
        this.slide_pic = slide_pic;
    }

    public String getListorder() {
        return listorder;
    }

    public void setListorder(String listorder) {
        this.listorder = listorder;
    }
}
