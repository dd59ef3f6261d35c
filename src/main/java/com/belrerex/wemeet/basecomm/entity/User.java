/*
 * Full user profile that extends the brief form with counters, a background image, a city and a
 * profile step. It is read from JSON and passed between Android components as a Parcelable.
 * createUser builds a partial profile from a UserBrief, and isChanged compares counts and images
 * between two snapshots of the same user. The parcel methods write and read the parent's fields
 * first, then this class's fields in one fixed order.
 */
package com.belrerex.wemeet.basecomm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class User extends UserShipBrief implements Parcelable {
    @JSONField(name = "reputation")
    private int reputation;
    @JSONField(name = "follower_c")
    private int followerCount;
    @JSONField(name = "following_c")
    private int followingCount;
    @JSONField(name = "feed_c")
    private int feedCount;
    @JSONField(name = "liked_feed_c")
    private int likeFeedCount;
    @JSONField(name = "private_feeds_c")
    private int privateFeedCount;
    @JSONField(name = "bgimg")
    private String bgimg;
    @JSONField(name = "step")
    private int step;
    @JSONField(name = "city")
    private String city;

    public User() {
    }

    /**
     * Copies only avatar, gender, nickname and uid. The counters and step stay 0, so
     * isUserCompleted is true, and bgimg and city stay null. A null brief gives null. Gender is
     * read through getGender, so an unset 0 arrives as 2.
     */
    public static User createUser(UserBrief userBrief) {
        if (userBrief == null) {
            return null;
        }
        User user = new User();
        user.setAvatar(userBrief.getAvatar());
        user.setGender(userBrief.getGender());
        user.setNickname(userBrief.getNickname());
        user.setUid(userBrief.getUid());
        return user;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getBgimg() {
        return bgimg;
    }

    public void setBgimg(String bgimg) {
        this.bgimg = bgimg;
    }

    // step 2 marks a profile that is not yet completed
    public boolean isUserCompleted() {
        return getStep() != 2;
    }

    /**
     * Returns false for a null argument or a different uid. Otherwise it returns true at the first
     * difference in follower count, following count, avatar or bgimg, checked in that order;
     * nickname, feed counts and other fields are not compared. This object's uid must be non-null.
     * A null avatar or bgimg on this object counts as changed even when the other's is null too:
     * two snapshots with equal counts and avatars but no bgimg on either still give true.
     */
    public boolean isChanged(User user) {
        if (user == null) {
            return false;
        }

        if (!getUid().equals(user.getUid())) {
            return false;
        }

        if (getFollowerCount() != user.getFollowerCount()) {
            return true;
        }

        if (getFollowingCount() != user.getFollowingCount()) {
            return true;
        }

        if (getAvatar() != null) {
            if (!getAvatar().equals(user.getAvatar())) {
                return true;
            }
        } else {
            return true;
        }

        if (getBgimg() != null) {
            if (!getBgimg().equals(user.getBgimg())) {
                return true;
            }
        } else {
            return true;
        }

        return false;
    }

    public int getPrivateFeedCount() {
        return privateFeedCount;
    }

    public void setPrivateFeedCount(int privateFeedCount) {
        this.privateFeedCount = privateFeedCount;
    }

    public int getReputation() {
        return reputation;
    }

    public void setReputation(int reputation) {
        this.reputation = reputation;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public int getFeedCount() {
        return feedCount;
    }

    public void setFeedCount(int feedCount) {
        this.feedCount = feedCount;
    }

    public int getLikeFeedCount() {
        return likeFeedCount;
    }

    public void setLikeFeedCount(int likeFeedCount) {
        this.likeFeedCount = likeFeedCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must match the protected Parcel constructor read for read. The parent's fields go first, so
     * inserting a field in the middle shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.reputation);
        dest.writeInt(this.followerCount);
        dest.writeInt(this.followingCount);
        dest.writeInt(this.feedCount);
        dest.writeInt(this.likeFeedCount);
        dest.writeInt(this.privateFeedCount);
        dest.writeString(this.bgimg);
        dest.writeInt(this.step);
        dest.writeString(this.city);
    }

    /**
     * Reads in exactly the order writeToParcel writes, after the parent constructor has consumed
     * its own fields.
     */
    protected User(Parcel in) {
        super(in);
        this.reputation = in.readInt();
        this.followerCount = in.readInt();
        this.followingCount = in.readInt();
        this.feedCount = in.readInt();
        this.likeFeedCount = in.readInt();
        this.privateFeedCount = in.readInt();
        this.bgimg = in.readString();
        this.step = in.readInt();
        this.city = in.readString();
    }

    /**
     * Static CREATOR that Android's Parcelable machinery uses to rebuild User objects and arrays
     * from a Parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
