/*
 * Public-field record of a post that can be passed between Android components through a Parcel.
 * writeToParcel and the Parcel constructor handle the same fields in the same order, with photos
 * last as a string list. CREATOR lets the platform rebuild instances and arrays.
 */
package com.fendenix.mu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/*
动态
 */
public class DynamicBean implements Parcelable {
    public String id;
    public String uid;
    public String addtime;
    public String body;
    public String follow;

    public String user_nicename;
    public String avatar;
    public String age;
    public String province;
    public String city;

    public String follow_num;
    public ArrayList<String> photos;

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor exactly. Note that age
        // comes before avatar in both, unlike the field declarations.
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.addtime);
        dest.writeString(this.body);
        dest.writeString(this.follow);
        dest.writeString(this.user_nicename);
        dest.writeString(this.age);
        dest.writeString(this.avatar);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.follow_num);
        // A null photos list is written as a marker and read back as null by
        // createStringArrayList.
        dest.writeStringList(this.photos);
    }

    public DynamicBean() {
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. Changing either side alone would
     * shift every later value.
     */
    protected DynamicBean(Parcel in) {
        this.id = in.readString();
        this.uid = in.readString();
        this.addtime = in.readString();
        this.body = in.readString();
        this.follow = in.readString();
        this.user_nicename = in.readString();
        this.age = in.readString();
        this.avatar = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.follow_num = in.readString();
        this.photos = in.createStringArrayList();
    }

    /**
     * Parcelable requires this static field to unmarshal DynamicBean objects and arrays of them.
     */
    public static final Parcelable.Creator<DynamicBean> CREATOR = new Parcelable.Creator<DynamicBean>() {
        @Override
        public DynamicBean createFromParcel(Parcel source) {
            return new DynamicBean(source);
        }

        @Override
        public DynamicBean[] newArray(int size) {
            return new DynamicBean[size];
        }
    };
}
