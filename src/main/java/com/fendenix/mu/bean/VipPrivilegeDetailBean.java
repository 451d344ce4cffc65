/*
 * One row of a VIP privilege list, either a section title or a data item, that can also travel
 * through a Parcel. getItemType returns is_title, so a multi-type adapter picks the row layout
 * from it: TITLE (0) or ITEM (1).
 */
package com.fendenix.mu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VipPrivilegeDetailBean implements MultiItemEntity, Parcelable {

    public static final int TITLE = 0;
    public static final int ITEM = 1;

    public String id;
    public String type;
    public String title;
    public String icon;
    public String mark;
    public String url;
    public String more_explain;
    /** "" until a row from the server fills it: the local section titles carry no picture. */
    public String pic = "";

    /**
     * 0 标题
     * 1 数据
     */
    public int is_title = ITEM;

    /**
     * The item type comes straight from is_title, so setting is_title to TITLE before adding the
     * bean makes it a header row.
     */
    @Override
    public int getItemType() {
        return is_title;
    }

    public VipPrivilegeDetailBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the strings first, in declaration order, then is_title as an int last; the Parcel
     * constructor reads them back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeString(this.mark);
        dest.writeString(this.url);
        dest.writeString(this.more_explain);
        dest.writeString(this.pic);
        dest.writeInt(this.is_title);
    }

    /**
     * Replaces pic's "" default with whatever was written, and restores is_title so the row type
     * survives the round trip.
     */
    protected VipPrivilegeDetailBean(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.icon = in.readString();
        this.mark = in.readString();
        this.url = in.readString();
        this.more_explain = in.readString();
        this.pic = in.readString();
        this.is_title = in.readInt();
    }

    public static final Creator<VipPrivilegeDetailBean> CREATOR = new Creator<VipPrivilegeDetailBean>() {
        @Override
        public VipPrivilegeDetailBean createFromParcel(Parcel source) {
            return new VipPrivilegeDetailBean(source);
        }

        @Override
        public VipPrivilegeDetailBean[] newArray(int size) {
            return new VipPrivilegeDetailBean[size];
        }
    };
}
