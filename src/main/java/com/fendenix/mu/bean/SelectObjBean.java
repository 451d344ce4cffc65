/*
 * Carries one set of profile-style fields as strings and lets Android pass it between components
 * through a Parcel. writeToParcel and the Parcel constructor form a pair: both walk the same 21
 * fields in the same fixed order, and CREATOR hands a Parcel to that constructor when the object
 * is rebuilt. Callers fill the public fields directly; nothing here checks or converts them.
 */
package com.fendenix.mu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectObjBean implements Parcelable {

    public String id;
    public String birthday;//生日
    public String age;
    public String height;
    public String income;//收入
    public String expect_marry_time;//期望结婚时间
    public String faith;
    public String drink_wine;
    public String have_childern;
    public String weight;
    public String marriage_status;//婚姻状态
    public String smoke;//吸烟喝酒
    public String province;
    public String city;
    public String work_province;
    public String work_city;
    public String constellation;
    public String say;
    public String zodiac;
    public String character;
    public String work_year_num;


    /**
     * Returns 0 because only strings are written, so there are no file descriptors to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the Parcel layout, and the Parcel constructor must read the same fields in
     * the same sequence. A new field therefore has to go in at the same position in both methods,
     * or every later field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.birthday);
        dest.writeString(this.age);
        dest.writeString(this.height);
        dest.writeString(this.income);
        dest.writeString(this.expect_marry_time);
        dest.writeString(this.faith);
        dest.writeString(this.drink_wine);
        dest.writeString(this.have_childern);
        dest.writeString(this.weight);
        dest.writeString(this.marriage_status);
        dest.writeString(this.smoke);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.work_province);
        dest.writeString(this.work_city);
        dest.writeString(this.constellation);
        dest.writeString(this.say);
        dest.writeString(this.zodiac);
        dest.writeString(this.character);
        dest.writeString(this.work_year_num);
    }

    /**
     * No-argument constructor for building the bean in code; every field starts null until a
     * caller sets it.
     */
    public SelectObjBean() {
    }

    protected SelectObjBean(Parcel in) {
        this.id = in.readString();
        this.birthday = in.readString();
        this.age = in.readString();
        this.height = in.readString();
        this.income = in.readString();
        this.expect_marry_time = in.readString();
        this.faith = in.readString();
        this.drink_wine = in.readString();
        this.have_childern = in.readString();
        this.weight = in.readString();
        this.marriage_status = in.readString();
        this.smoke = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.work_province = in.readString();
        this.work_city = in.readString();
        this.constellation = in.readString();
        this.say = in.readString();
        this.zodiac = in.readString();
        this.character = in.readString();
        this.work_year_num = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild SelectObjBean instances and typed
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<SelectObjBean> CREATOR = new Parcelable.Creator<SelectObjBean>() {
        @Override
        public SelectObjBean createFromParcel(Parcel source) {
            return new SelectObjBean(source);
        }

        @Override
        public SelectObjBean[] newArray(int size) {
            return new SelectObjBean[size];
        }
    };
}
