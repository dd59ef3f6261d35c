/*
 * Compact feed entity shared by JSON parsing and Android parcels, with derived helpers over its
 * photo list, video and relationship code. Photo helpers read only the first element of photo,
 * equality and hashing both use uid, and writeToParcel and the Parcel constructor must list fields
 * in the same order. Subclasses Feed and FeedShipBrief build on it, and the preview bitmap and
 * drawable are not parceled.
 */
package com.belrerex.wemeet.basecomm.entity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FeedBried implements Parcelable {

    /**
     * Defaults to 1 when the JSON lacks comment_allowed or the object is built empty.
     */
    @JSONField(name = "comment_allowed")
    private int commentPermission = 1;

    @JSONField(name = "created_at")
    private long createdTime;

    @JSONField(name = "vote")
    private int vote;

    @JSONField(name = "comment_c")
    private int commentCount = 0;

    @JSONField(name = "vote_c")
    private int voteCount;

    /**
     * Holds one of the Feed.RELATIONSHIP_* codes; isUserFocused and isOwner test it.
     */
    @JSONField(name = "relationship")
    private int relationship;

    @JSONField(name = "uid")
    private String uid;

    @JSONField(name = "user")
    private UserBrief user;

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "photo")
    private List<MediaDict> photo;

    @JSONField(name = "video")
    private MediaDict video;

    @JSONField(name = "view_c")
    private int viewCount;

    /**
     * Defaults to Feed_OPEN (1); Feed_PRIVACY is 2.
     */
    @JSONField(name = "privacy")
    private int privacy = Feed_OPEN;

    /**
     * Not bound to a JSON key and not written to the parcel, so a parceled copy has both previews
     * null.
     */
    private Bitmap preview;
    private Drawable previewDrawable;

    public static final int Feed_OPEN = 1;
    public static final int Feed_PRIVACY = 2;

    public int getRelationship() {
        return relationship;
    }

    public boolean isFocused() {
        // True only when vote is exactly 1; 0 or any other value gives false.
        return vote == 1;
    }

    public boolean isUserFocused() {
        // True for SELF (1), FOLLOWING (2) and FRIEND (4); FOLLOWEE (3), NULL (0) and BLACK (5)
        // give false.
        return relationship == Feed.RELATIONSHIP_FOLLOWING
                || relationship == Feed.RELATIONSHIP_FRIEND
                || relationship == Feed.RELATIONSHIP_SELF;
    }

    public boolean isOwner() {
        return relationship == Feed.RELATIONSHIP_SELF;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public int getCommentPermission() {
        return commentPermission;
    }

    public void setCommentPermission(int commentPermission) {
        this.commentPermission = commentPermission;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public UserBrief getUser() {
        return user;
    }

    public void setUser(UserBrief user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<MediaDict> getPhoto() {
        return photo;
    }

    public void setPhoto(List<MediaDict> photo) {
        this.photo = photo;
    }

    public MediaDict getVideo() {
        return video;
    }

    public void setVideo(MediaDict video) {
        this.video = video;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getVote() {
        return vote;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by uid alone, matching hashCode below; other fields may differ.
        return o instanceof FeedBried && ((FeedBried)o).getUid().equals(uid);
    }

    public String getFeedOwnerId() {
        // Null when no user is attached.
        return user == null ? null : user.getUid();
    }

    /**
     * @return width and height;
     * */
    public int[] getMediaSize() {
        // Both entries stay 0 when there is no photo, and video dimensions are never consulted;
        // e.g. a first photo with w=640, h=480 gives {640, 480}.
        int[] sizes = new int[2];
        if (photo != null && photo.size() > 0){
            MediaDict dict = photo.get(0);
            sizes[0] = dict.getW();
            sizes[1] = dict.getH();
        }
        return sizes;
    }

    public String getPhotoUrl() {
        // Only the first photo's u is returned; null for a null or empty list.
        if (photo != null && photo.size()>0){
            return photo.get(0).getU();
        }else {
            return null;
        }
    }

    public String getPhotoRGB(){
        if (photo != null && photo.size()>0){
            MediaDict dict = photo.get(0);
            // Unlike getPhotoUrl and getMediaSize, this also tolerates a null first element.
            if (dict != null){
                return dict.getRgb();
            }
        }
        return null;
    }

    public String getVedioUrl() {
        if (video != null){
            return video.getU();
        }else {
            return null;
        }
    }

    public boolean isVideoFeed() {
        // A feed with both photos and a video still counts as a video feed.
        return video != null;
    }

    public Bitmap getPreview() {
        return preview;
    }

    public void setPreview(Bitmap preview) {
        this.preview = preview;
    }

    public Drawable getPreviewDrawable() {
        return previewDrawable;
    }

    public void setPreviewDrawable(Drawable previewDrawable) {
        this.previewDrawable = previewDrawable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor mirrors this field sequence exactly; adding a field means
        // inserting it at the same point in both.
        dest.writeString(this.uid);
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.vote);
        dest.writeInt(this.voteCount);
        dest.writeString(this.content);
        // writeTypedList paired with createTypedArrayList on the reading side keeps a null list as
        // null and rebuilds each element via MediaDict.CREATOR.
        dest.writeTypedList(this.photo);
        dest.writeParcelable(this.video, flags);
        dest.writeInt(this.commentPermission);
        dest.writeLong(this.createdTime);
        dest.writeInt(this.privacy);
        dest.writeInt(this.relationship);
        dest.writeInt(this.viewCount);
        dest.writeInt(this.commentCount);
    }

    public FeedBried() {
    }

    /**
     * Reads fields in writeToParcel's order; the Feed constructor calls this before reading its
     * own fields.
     */
    protected FeedBried(Parcel in) {
        this.uid = in.readString();
        this.user = in.readParcelable(UserBrief.class.getClassLoader());
        this.vote = in.readInt();
        this.voteCount = in.readInt();
        this.content = in.readString();
        this.photo = in.createTypedArrayList(MediaDict.CREATOR);
        this.video = in.readParcelable(MediaDict.class.getClassLoader());
        this.commentPermission = in.readInt();
        this.createdTime = in.readLong();
        this.privacy = in.readInt();
        this.relationship = in.readInt();
        this.viewCount = in.readInt();
        this.commentCount = in.readInt();
    }

    /**
     * Static creator Android looks up to rebuild FeedBried instances from a Parcel.
     */
    public static final Creator<FeedBried> CREATOR = new Creator<FeedBried>() {
        public FeedBried createFromParcel(Parcel source) {
            return new FeedBried(source);
        }

        public FeedBried[] newArray(int size) {
            return new FeedBried[size];
        }
    };

    @Override
    public int hashCode() {
        // Hash from uid only, consistent with equals.
        return uid.hashCode();
    }
}
