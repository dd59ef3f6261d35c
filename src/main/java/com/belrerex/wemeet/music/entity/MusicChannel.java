/*
 * Holds a channel's id and name, read by fastjson through the @JSONField keys and passed between
 * components as a Parcelable.
 */
package com.belrerex.wemeet.music.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A cloud music channel (one tab): id and name.
 */
public class MusicChannel implements Parcelable {

    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MusicChannel() {
    }

    /**
     * Must read id then name, the same order writeToParcel writes them in.
     */
    protected MusicChannel(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    /**
     * Used by Parcel to rebuild a MusicChannel, e.g. from an Intent extra or a saved list.
     */
    public static final Creator<MusicChannel> CREATOR = new Creator<MusicChannel>() {
        @Override
        public MusicChannel createFromParcel(Parcel in) {
            return new MusicChannel(in);
        }

        @Override
        public MusicChannel[] newArray(int size) {
            return new MusicChannel[size];
        }
    };
}
