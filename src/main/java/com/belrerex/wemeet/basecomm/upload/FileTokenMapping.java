/*
 * Carries one pending upload between screens and to the server. The server's file name, key, token
 * and target url go through fastjson. Upload progress and status live only in memory and in
 * Parcels, because they are marked out of JSON. The Parcel constructor and writeToParcel must read
 * and write the six fields in the same order and with the same types, or unparcelled objects get
 * shifted values.
 */
package com.belrerex.wemeet.basecomm.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.belrerex.wemeet.basecomm.entity.BaseBean;

/**
 * 文件与token映射: one local file, the key and token to upload it with, and the url it will have.
 * uploadComplete is 0 while uploading, 1 when done and -1 on failure.
 */
public class FileTokenMapping extends BaseBean implements Parcelable {

    private String filename;
    private String key;
    private String token;
    private String url;

    /**
     * Kept out of JSON but still written to the Parcel, so progress survives passing the object
     * between components.
     */
    @JSONField(serialize = false, deserialize = false)
    private int uploadComplete;

    @JSONField(serialize = false, deserialize = false)
    private double uploadPercents;

    public FileTokenMapping() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: four strings, one int, one
     * double.
     */
    protected FileTokenMapping(Parcel in) {
        filename = in.readString();
        key = in.readString();
        token = in.readString();
        url = in.readString();
        uploadComplete = in.readInt();
        uploadPercents = in.readDouble();
    }

    public static final Creator<FileTokenMapping> CREATOR = new Creator<FileTokenMapping>() {
        @Override
        public FileTokenMapping createFromParcel(Parcel in) {
            return new FileTokenMapping(in);
        }

        @Override
        public FileTokenMapping[] newArray(int size) {
            return new FileTokenMapping[size];
        }
    };

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Only the value 1 counts as complete; 0 and any other value are neither complete nor an
     * error.
     */
    public boolean isUploadComplete() {
        return uploadComplete == 1;
    }

    /**
     * Only -1 counts as a failure, so an in-progress upload (0) reports false here and in
     * isUploadComplete.
     */
    public boolean isUploadError() {
        return uploadComplete == -1;
    }

    /**
     * Takes the raw status code rather than a boolean, since the two query methods above read
     * distinct values from one field.
     */
    public void setUploadComplete(int uploadComplete) {
        this.uploadComplete = uploadComplete;
    }

    public double getUploadPercents() {
        return uploadPercents;
    }

    public void setUploadPercents(double uploadPercents) {
        this.uploadPercents = uploadPercents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing order is the parcel format; changing it requires the same change in the Parcel
        // constructor.
        dest.writeString(filename);
        dest.writeString(key);
        dest.writeString(token);
        dest.writeString(url);
        dest.writeInt(uploadComplete);
        dest.writeDouble(uploadPercents);
    }
}
