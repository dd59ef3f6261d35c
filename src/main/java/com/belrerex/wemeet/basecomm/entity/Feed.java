/*
 * Full feed entity extending FeedBried with popup, address, voted-user page and POI fields.
 * createFeed lifts a FeedBried into a Feed, and parceling writes the parent's fields first, then
 * poi and address, which the Parcel constructor reads back in the same order. Equality and hashing
 * are inherited, so two feeds match by uid alone.
 */
package com.belrerex.wemeet.basecomm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class Feed extends FeedBried implements Parcelable{


    /**
     * 0: null
     * 1: self
     * 2: user is following feed owner
     * 3: feed owner is following user.
     * 4: mutual followers
     * 5: is in black list
     * */
    public static final int RELATIONSHIP_NULL      = 0;
    public static final int RELATIONSHIP_SELF      = 1;
    public static final int RELATIONSHIP_FOLLOWING = 2;
    public static final int RELATIONSHIP_FOLLOWEE  = 3;
    public static final int RELATIONSHIP_FRIEND    = 4;
    public static final int RELATIONSHIP_BLACK     = 5;


    @JSONField(name = "popup")
    private Popup popup;

    @JSONField(name = "address")
    private String address;

    @JSONField(name = "voted_users")
    private BasePageBean<UserBrief> votedUsers;

    @JSONField(name = "poi")
    private PoiBried poi;

    public PoiBried getPoi() {
        return poi;
    }

    public void setPoi(PoiBried poi) {
        this.poi = poi;
    }

    public Popup getPopup() {
        return popup;
    }

    public void setPopup(Popup popup) {
        this.popup = popup;
    }

    /**
     * Null in, null out. Copies uid, user, content, voteCount, photo, video and createdTime by
     * reference, so the photo list is shared; vote, relationship, counts and the rest keep
     * defaults such as privacy Feed_OPEN and commentPermission 1.
     */
    public static Feed createFeed(FeedBried feedBried) {
        if (feedBried == null) return null;
        Feed feed = new Feed();
        feed.setUid(feedBried.getUid());
        feed.setUser(feedBried.getUser());
        feed.setContent(feedBried.getContent());
        feed.setVoteCount(feedBried.getVoteCount());
        feed.setPhoto(feedBried.getPhoto());
        feed.setVideo(feedBried.getVideo());
        feed.setCreatedTime(feedBried.getCreatedTime());
        return feed;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public BasePageBean<UserBrief> getVotedUsers() {
        return votedUsers;
    }

    public void setVotedUsers(BasePageBean<UserBrief> votedUsers) {
        this.votedUsers = votedUsers;
    }

    public Feed() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Popup and votedUsers are not written, so a Feed rebuilt from a parcel has them null.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.poi, flags);
        dest.writeString(this.address);
    }

    protected Feed(Parcel in) {
        // Must read the parent's fields before poi and address to mirror writeToParcel.
        super(in);
        this.poi = in.readParcelable(PoiBried.class.getClassLoader());
        this.address = in.readString();
    }

    /**
     * Hides FeedBried.CREATOR so unparceling through Feed yields Feed instances with the extra
     * fields.
     */
    public static final Creator<Feed> CREATOR = new Creator<Feed>() {
        public Feed createFromParcel(Parcel source) {
            return new Feed(source);
        }

        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };
}
