/*
 * User summary extended with a follow-relationship code plus location and mood text, filled from
 * JSON by fastjson and passed between components as a Parcelable. isAttention, isFollowed and
 * isBlocked each hand the stored code to Relationship. update() copies a newer profile into this
 * object in place and returns this so calls can be chained.
 */
package com.belrerex.wemeet.basecomm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 显示关注关系的用户简要信息
 */
public class UserShipBrief extends UserBrief implements Parcelable {
    /**
     * Relationship codes run from 0 to 6; a JSON body with no relationship key leaves the int at
     * 0, which is REL_NO.
     */
    public static final int REL_NO = 0;
    public static final int REL_SELF = 1;
    public static final int REL_FOLLOWING = 2;
    public static final int REL_FOLLOWED = 3;
    public static final int REL_EACH = 4;
    public static final int REL_BLOCKING = 5;
    public static final int REL_BLOCKED = 6;

    @JSONField(name = "relationship")
    private int relationship;
    @JSONField(name = "locate")
    private String locate;
    @JSONField(name = "mood")
    private String mood;

    public UserShipBrief() {

    }

    public String getLocate() {
        return locate;
    }

    public String getMood() {
        return mood;
    }

    public int getRelationship() {
        return relationship;
    }

    public boolean isAttention() {
        return Relationship.isAttention(relationship);
    }

    public boolean isFollowed() {
        return Relationship.isFollowed(relationship);
    }

    public void setLocate(String locate) {
        this.locate = locate;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    /**
     * Reads the superclass fields first, then relationship, locate and mood, in the exact order
     * writeToParcel writes them; a new field has to be added to both methods in the same position.
     */
    protected UserShipBrief(Parcel in) {
        super(in);
        this.relationship = in.readInt();
        this.locate = in.readString();
        this.mood = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.relationship);
        dest.writeString(this.locate);
        dest.writeString(this.mood);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserShipBrief> CREATOR = new Creator<UserShipBrief>() {
        @Override
        public UserShipBrief createFromParcel(Parcel source) {
            return new UserShipBrief(source);
        }

        @Override
        public UserShipBrief[] newArray(int size) {
            return new UserShipBrief[size];
        }
    };

    /**
     * After the superclass copies its part, all three own fields are overwritten with profile's
     * values, nulls included; a null profile throws instead of being ignored.
     */
    public UserShipBrief update(UserShipBrief profile) {
        super.update(profile);
        setRelationship(profile.getRelationship());
        setLocate(profile.getLocate());
        setMood(profile.getMood());
        return this;
    }

    public boolean isBlocked() {
        return Relationship.isBlocked(relationship);
    }
}
