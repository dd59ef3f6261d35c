/*
 * Compact user identity (uid, nickname, avatar, gender) that is read from JSON, passed as a
 * Parcelable and converted to and from UserBriefEntity for the database. Equality and hashing use
 * uid alone, so two briefs for the same user are equal even when their names or avatars differ.
 * update copies the display fields from another brief into this one. The checked flag has no
 * JSONField key and is not copied to or from the entity.
 */
package com.belrerex.wemeet.basecomm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.belrerex.wemeet.comm.db.entity.UserBriefEntity;

public class UserBrief extends BaseBean implements Parcelable {
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "nickname")
    private String nickname;
    @JSONField(name = "avatar")
    private String avatar;
    @JSONField(name = "gender")
    private int gender;
    private boolean checked = false;


    public UserBrief() {
    }

    public UserBrief(String uid, String nickname, String avatar, int gender, boolean checked) {
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.gender = gender;
        this.checked = checked;
    }

    /**
     * Copies four fields and leaves checked false; entity must be non-null.
     */
    public static UserBrief fromEntity(UserBriefEntity entity) {
        UserBrief userBrief = new UserBrief();
        userBrief.setUid(entity.getUid());
        userBrief.setAvatar(entity.getAvatar());
        userBrief.setNickname(entity.getNickname());
        userBrief.setGender(entity.getGender());
        return userBrief;
    }

    /**
     * The primary key is uid.hashCode(), so uid must be non-null, and two different uids with the
     * same hash would share a key. Gender is read through getGender, so an unset 0 is stored as 2,
     * and this call also changes userBrief's own field.
     */
    public static UserBriefEntity toEntity(UserBrief userBrief) {
        UserBriefEntity entity = new UserBriefEntity();
        entity.setUid(userBrief.getUid());
        entity.setAvatar(userBrief.getAvatar());
        entity.setGender(userBrief.getGender());
        entity.setNickname(userBrief.getNickname());
        entity.setPrimaryKey(userBrief.getUid().hashCode());
        return entity;
    }


    /**
     * Overwrites nickname, avatar and gender from user but keeps this object's uid and checked
     * flag, then returns this for chaining; user must be non-null.
     */
    public UserBrief update(UserBrief user) {
        setNickname(user.getNickname());
        setAvatar(user.getAvatar());
        setGender(user.getGender());
        return this;
    }

    /**
     * Uses uid only, in step with equals, so uid must be set before a brief goes into a hash set
     * or map.
     */
    @Override
    public int hashCode() {
        return uid.hashCode();
    }

    /**
     * A matching uid means equal; any other case falls back to the parent's equals instead of
     * returning false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof UserBrief) {
            UserBrief userBrief = (UserBrief) o;
            if (this.uid.equals(userBrief.getUid())) {
                return true;
            }
        }
        return super.equals(o);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Because the change from 0 to 2 happens only here, writeToParcel, which reads the field
     * directly, still writes 0 if this getter was never called first.
     */
    public int getGender() {
        // an unset gender (0) is stored and reported as 2
        if (gender == 0) {
            this.gender = 2;

        }
        return gender;

    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Returns the same value as isChecked, under a get-prefixed name.
     */
    public boolean getChecked() {
        return checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must match the Parcel constructor's read order. checked travels as a single byte of 1 or 0,
     * and any non-zero byte reads back as true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeInt(this.gender);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    protected UserBrief(Parcel in) {
        this.uid = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.gender = in.readInt();
        this.checked = in.readByte() != 0;
    }

    /**
     * Static CREATOR that Android's Parcelable machinery uses to rebuild UserBrief objects and
     * arrays from a Parcel.
     */
    public static final Creator<UserBrief> CREATOR = new Creator<UserBrief>() {
        @Override
        public UserBrief createFromParcel(Parcel source) {
            return new UserBrief(source);
        }

        @Override
        public UserBrief[] newArray(int size) {
            return new UserBrief[size];
        }
    };

}
