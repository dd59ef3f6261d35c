/*
 * Holds a user's brief profile: a primaryKey, a uid, nickname and avatar strings, and an int
 * gender. DaoSession registers it with UserBriefEntityDao. The full constructor takes these in
 * declaration order, while the no-argument one leaves the strings null and the numbers 0 until the
 * setters fill them.
 */
package com.belrerex.wemeet.comm.db.entity;

public class UserBriefEntity {

    private long primaryKey;

    private String uid;

    private String nickname;

    private String avatar;

    private int gender;

    public UserBriefEntity(long primaryKey, String uid, String nickname, String avatar, int gender) {
        this.primaryKey = primaryKey;
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.gender = gender;
    }

    public UserBriefEntity() {
    }


    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public long getPrimaryKey() {
        return primaryKey;
    }

    public String getUid() {
        return uid;
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPrimaryKey(long primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


}
