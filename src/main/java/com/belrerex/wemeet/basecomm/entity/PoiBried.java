/*
 * Carries a place name and passes it between components as a Parcelable, with the name as its only
 * parcelled field.
 */
package com.belrerex.wemeet.basecomm.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The place a feed was posted from, as the feed carries it; the card shows its name.
 */
public class PoiBried extends BaseBean implements Parcelable {

    private String name;

    public PoiBried() {
    }

    /**
     * Reads fields in the order writeToParcel writes them. A field added to one must be added to
     * the other at the same place.
     */
    protected PoiBried(Parcel in) {
        name = in.readString();
    }

    public static final Creator<PoiBried> CREATOR = new Creator<PoiBried>() {
        @Override
        public PoiBried createFromParcel(Parcel in) {
            return new PoiBried(in);
        }

        @Override
        public PoiBried[] newArray(int size) {
            return new PoiBried[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
