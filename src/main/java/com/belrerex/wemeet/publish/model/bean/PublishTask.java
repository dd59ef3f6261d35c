/*
 * Carries one pending post: its text, chosen location, mention list, a limit type, an asset
 * string, image and video paths, upload token mappings, a retry flag and a status. Tasks are
 * parcelled between components. They are deduplicated by media paths, because equals and hashCode
 * look only at videoPath and imagePath. getSource prefers the video path over the image path.
 */
package com.belrerex.wemeet.publish.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belrerex.wemeet.basecomm.upload.FileTokenMappings;

import java.util.List;

public final class PublishTask implements Parcelable {
    public static final Parcelable.Creator<PublishTask> CREATOR = new Parcelable.Creator<PublishTask>() {
        @Override // android.os.Parcelable.Creator
        public PublishTask createFromParcel(Parcel parcel) {
            return new PublishTask(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public PublishTask[] newArray(int size) {
            return new PublishTask[size];
        }
    };
    public static final int MAX_MANUAL_RETRY_COUNT = 1;
    /**
     * Status values held in publishStatus: -1 failed, 0 prepare (the default), 1 posting.
     */
    public static final int STATUS_FAILE = -1;
    public static final int STATUS_POSTING = 1;
    public static final int STATUS_PREPARE = 0;
    public String assets;
    public String eidtText;
    public FileTokenMappings fileTokenMappings;
    public String imagePath;
    public int limitType = 1;
    public int publishStatus = 0;
    public List<String> reminds;
    public boolean retryFlag = true;
    public PoiLocation selectedPoiItem;
    public String videoPath;

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    /**
     * Returns videoPath whenever it is non-null, otherwise imagePath; an empty but non-null
     * videoPath still wins.
     */
    public final String getSource() {
        return this.videoPath == null ? this.imagePath : this.videoPath;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.eidtText);
        parcel.writeParcelable(this.selectedPoiItem, flags);
        parcel.writeStringList(this.reminds);
        parcel.writeInt(this.limitType);
        parcel.writeString(this.assets);
        parcel.writeString(this.imagePath);
        parcel.writeString(this.videoPath);
        parcel.writeByte(this.retryFlag ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.publishStatus);
        parcel.writeParcelable(this.fileTokenMappings, flags);
    }

    public PublishTask() {
    }

    protected PublishTask(Parcel parcel) {
        this.eidtText = parcel.readString();
        // Nested Parcelables need their own class's loader to be found when unparcelled.
        this.selectedPoiItem = (PoiLocation) parcel.readParcelable(PoiLocation.class.getClassLoader());
        this.reminds = parcel.createStringArrayList();
        this.limitType = parcel.readInt();
        this.assets = parcel.readString();
        this.imagePath = parcel.readString();
        this.videoPath = parcel.readString();
        this.retryFlag = parcel.readByte() != 0;
        this.publishStatus = parcel.readInt();
        this.fileTokenMappings = (FileTokenMappings) parcel.readParcelable(FileTokenMappings.class.getClassLoader());
    }

    // Two tasks are equal when their video and image paths match (both empty counts as a match).
    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof PublishTask) {
            PublishTask publishTask = (PublishTask) obj;
            if (publishTask == null) {
                return false;
            }
            // Example: video "v.mp4" on both sides, with null images on both, matches here. Video
            // "v.mp4" with images "a.jpg" and "b.jpg" does not.
            if (!TextUtils.isEmpty(this.videoPath) && this.videoPath.equals(publishTask.videoPath) && ((!TextUtils.isEmpty(this.imagePath) && this.imagePath.equals(publishTask.imagePath)) || (TextUtils.isEmpty(this.imagePath) && TextUtils.isEmpty(publishTask.imagePath)))) {
                return true;
            }
            // Reached when the videos differ or this video is empty. The tasks are equal only if
            // both videos are empty and the images match, so two tasks with no media at all are
            // equal.
            return TextUtils.isEmpty(this.videoPath) && TextUtils.isEmpty(publishTask.videoPath) && ((!TextUtils.isEmpty(this.imagePath) && this.imagePath.equals(publishTask.imagePath)) || (TextUtils.isEmpty(this.imagePath) && TextUtils.isEmpty(publishTask.imagePath)));
        }
        // Non-PublishTask arguments, including null, fall through to identity comparison and so
        // return false.
        return super.equals(obj);
    }

    // Empty and null paths hash the same, matching equals.
    @Override // java.lang.Object
    public final int hashCode() {
        int result = TextUtils.isEmpty(this.videoPath) ? 0 : this.videoPath.hashCode();
        return (result * 31) + (TextUtils.isEmpty(this.imagePath) ? 0 : this.imagePath.hashCode());
    }
}
