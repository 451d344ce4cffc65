/*
 * Holds a full user profile as 33 public string fields and lets Android move it through a Parcel.
 * writeToParcel and the protected Parcel constructor must stay in step: both walk the fields in
 * the same order, and CREATOR calls that constructor when Android rebuilds the object. Flags such
 * as is_vip and the VIP time fields are plain strings, so any parsing happens in callers.
 */
package com.fendenix.mu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBean implements Parcelable {
    public String id;
    public String avatar;
    public String user_nicename;
    public String sex;
    public String birthday;//生日
    public String signature;
    public String height;
    public String income;//收入
    public String expect_marry_time;//期望结婚时间
    public String occupation;//职业
    public String faith;
    public String drink_wine;
    public String family_order;
    public String have_childern;
    public String weight;
    public String marriage_status;//婚姻状态
    public String nation;
    public String smoke;//吸烟喝酒
    public String province;
    public String city;
    public String work_province;
    public String work_city;
    public String constellation;
    public String introduce;
    public String family_situation;
    public String occupation_plan;
    public String emotion_experience;
    /**
     * A string, not a boolean; this class attaches no meaning to its value.
     */
    public String is_vip;
    public String age;
    public String work_year_num;
    public String character;

    public String vip_end_time;//会员到期时间
    public String vip_time;//会员时长


    /**
     * No-argument constructor; every field starts null until a caller sets it.
     */
    public UserBean() {
    }

    /**
     * Returns 0 because only strings are written, so there are no file descriptors to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the Parcel layout: the 33 strings go out in this exact order, and the Parcel
     * constructor reads them back in the same order. A field added here but not there, or at a
     * different position, shifts every later read by one. For example, a new string written after
     * id would be read into avatar, and avatar's value would land in user_nicename.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.avatar);
        dest.writeString(this.user_nicename);
        dest.writeString(this.sex);
        dest.writeString(this.birthday);
        dest.writeString(this.signature);
        dest.writeString(this.height);
        dest.writeString(this.income);
        dest.writeString(this.expect_marry_time);
        dest.writeString(this.occupation);
        dest.writeString(this.faith);
        dest.writeString(this.drink_wine);
        dest.writeString(this.family_order);
        dest.writeString(this.have_childern);
        dest.writeString(this.weight);
        dest.writeString(this.marriage_status);
        dest.writeString(this.nation);
        dest.writeString(this.smoke);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.work_province);
        dest.writeString(this.work_city);
        dest.writeString(this.constellation);
        dest.writeString(this.introduce);
        dest.writeString(this.family_situation);
        dest.writeString(this.occupation_plan);
        dest.writeString(this.emotion_experience);
        dest.writeString(this.is_vip);
        dest.writeString(this.age);
        dest.writeString(this.work_year_num);
        dest.writeString(this.character);
        dest.writeString(this.vip_end_time);
        dest.writeString(this.vip_time);
    }

    /**
     * Rebuilds the bean by reading strings in writeToParcel's order; readString gives back null
     * where null was written, so unset fields stay null after the round trip.
     */
    protected UserBean(Parcel in) {
        this.id = in.readString();
        this.avatar = in.readString();
        this.user_nicename = in.readString();
        this.sex = in.readString();
        this.birthday = in.readString();
        this.signature = in.readString();
        this.height = in.readString();
        this.income = in.readString();
        this.expect_marry_time = in.readString();
        this.occupation = in.readString();
        this.faith = in.readString();
        this.drink_wine = in.readString();
        this.family_order = in.readString();
        this.have_childern = in.readString();
        this.weight = in.readString();
        this.marriage_status = in.readString();
        this.nation = in.readString();
        this.smoke = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.work_province = in.readString();
        this.work_city = in.readString();
        this.constellation = in.readString();
        this.introduce = in.readString();
        this.family_situation = in.readString();
        this.occupation_plan = in.readString();
        this.emotion_experience = in.readString();
        this.is_vip = in.readString();
        this.age = in.readString();
        this.work_year_num = in.readString();
        this.character = in.readString();
        this.vip_end_time = in.readString();
        this.vip_time = in.readString();
    }

    /**
     * Static Creator that Android uses to unparcel UserBean objects and to allocate typed arrays.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
