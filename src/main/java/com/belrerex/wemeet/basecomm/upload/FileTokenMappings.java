/*
 * Parcelable bean that carries a list of file-to-token mappings between Android components.
 * writeToParcel and the Parcel constructor must write and read the same single typed list in the
 * same order.
 */
package com.belrerex.wemeet.basecomm.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrerex.wemeet.basecomm.entity.BaseBean;

import java.util.List;

/**
 * 文件与token映射集合
 */

public class FileTokenMappings extends BaseBean implements Parcelable {

    /**
     * token集合
     */
    private List<FileTokenMapping> tokens;

    public FileTokenMappings() {
    }

    protected FileTokenMappings(Parcel in) {
        // A null list written by writeTypedList comes back as null, so getTokens can return null
        // after unparcelling.
        tokens = in.createTypedArrayList(FileTokenMapping.CREATOR);
    }

    public static final Creator<FileTokenMappings> CREATOR = new Creator<FileTokenMappings>() {
        @Override
        public FileTokenMappings createFromParcel(Parcel in) {
            return new FileTokenMappings(in);
        }

        @Override
        public FileTokenMappings[] newArray(int size) {
            return new FileTokenMappings[size];
        }
    };

    public List<FileTokenMapping> getTokens() {
        return tokens;
    }

    public void setTokens(List<FileTokenMapping> tokens) {
        this.tokens = tokens;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(tokens);
    }
}
