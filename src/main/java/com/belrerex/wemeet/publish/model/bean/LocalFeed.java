/*
 * Describes one local media file offered for publishing: its path, creation time, selection and
 * checkability flags, and an image or video type. The type can be set explicitly, or left at its
 * sentinel so that getType infers it from the path. Instances pass between Android components as a
 * Parcelable. The CREATOR rebuilds them through the Parcel constructor, which reads fields in the
 * same order that writeToParcel writes them.
 */
package com.belrerex.wemeet.publish.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrerex.wemeet.basecomm.entity.BaseBean;

public class LocalFeed extends BaseBean implements Parcelable {
    public static final Parcelable.Creator<LocalFeed> CREATOR = new Parcelable.Creator<LocalFeed>() {
        @Override // android.os.Parcelable.Creator
        public LocalFeed createFromParcel(Parcel parcel) {
            return new LocalFeed(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public LocalFeed[] newArray(int size) {
            return new LocalFeed[size];
        }
    };
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 0;
    private long createTime;
    private boolean selected;
    /**
     * -1 means no type has been set, so getType derives one from the path instead of returning
     * this field.
     */
    private int type = -1;
    private String feedPath;
    private boolean checkAble;

    public LocalFeed() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; reordering either side
     * corrupts every later field.
     */
    protected LocalFeed(Parcel parcel) {
        this.feedPath = parcel.readString();
        this.createTime = parcel.readLong();
        this.selected = parcel.readByte() != 0;
        this.checkAble = parcel.readByte() != 0;
        this.type = parcel.readInt();
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFeedPath(String feedPath) {
        this.feedPath = feedPath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getFeedPath() {
        return this.feedPath;
    }

    public void setCheckAble(boolean checkAble) {
        this.checkAble = checkAble;
    }

    public boolean isCheckAble() {
        return this.checkAble;
    }

    public void setType(int type) {
        this.type = type;
    }

    // Without an explicit type, JPEG paths count as images and everything else as video.
    public int getType() {
        // With type -1, "a.jpeg" gives 1 and "a.mp4" gives 0, while a null path returns -1. The
        // derived value is not stored, so the field stays -1.
        return (this.type != -1 || this.feedPath == null) ? this.type : (this.feedPath.endsWith(".jpg") || this.feedPath.endsWith("jpeg")) ? 1 : 0;
    }

    public boolean isSelected() {
        return this.selected;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.feedPath);
        parcel.writeLong(this.createTime);
        parcel.writeByte(this.selected ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.checkAble ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.type);
    }
}
