/*
 * Comment entity read from JSON and passed between Android components as a Parcelable. Author and
 * mentioned user are nested UserBrief objects, and writeToParcel and the Parcel constructor must
 * handle fields in the same sequence so a round trip restores each value.
 */
package com.belrerex.wemeet.basecomm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class Comment extends BaseBean implements Parcelable {

    @JSONField(name = "uid")
    private String uid;

    @JSONField(name = "user")
    private UserBrief user;

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "vote_c")
    private int voteCount;

    @JSONField(name = "vote")
    private int vote;

    /**
     * Second UserBrief, from JSON key "at"; it is parceled last, after createdTime, not in
     * declaration order.
     */
    @JSONField(name = "at")
    private UserBrief at;

    @JSONField(name = "created_at")
    private long createdTime;

    public String getUid() {
        return uid;
    }

    public UserBrief getUser() {
        return user;
    }

    public UserBrief getAt() {
        return at;
    }

    public String getContent() {
        return content;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public int getVote() {
        return vote;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser(UserBrief user) {
        this.user = user;
    }

    public void setAt(UserBrief at) {
        this.at = at;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Creates an empty instance that is filled afterwards through the setters.
     */
    public Comment() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is uid, user, content, voteCount, vote, createdTime, at; the Parcel
        // constructor reads back in exactly this order, so any new field must be added at the same
        // position in both.
        dest.writeString(this.uid);
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.content);
        dest.writeInt(this.voteCount);
        dest.writeInt(this.vote);
        dest.writeLong(this.createdTime);
        dest.writeParcelable(this.at, flags);
    }

    protected Comment(Parcel in) {
        this.uid = in.readString();
        // Uses UserBrief's class loader so the nested object can be rebuilt; readParcelable yields
        // null when null was written.
        this.user = in.readParcelable(UserBrief.class.getClassLoader());
        this.content = in.readString();
        this.voteCount = in.readInt();
        this.vote = in.readInt();
        this.createdTime = in.readLong();
        this.at = in.readParcelable(UserBrief.class.getClassLoader());
    }

    /**
     * Android looks up this static field to rebuild Comment instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
