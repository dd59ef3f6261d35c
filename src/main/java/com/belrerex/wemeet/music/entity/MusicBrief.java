/*
 * Holds one track's summary fields, filled by fastjson from the keys in the @JSONField annotations
 * and passed between Android components as a Parcelable.
 */
package com.belrerex.wemeet.music.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One row of a music list: id, name, artist and duration in ms. Music extends it with the media
 * links.
 */
public class MusicBrief implements Parcelable {

    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "artist")
    private String artist;
    @JSONField(name = "duration")
    private int duration;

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

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public MusicBrief() {
    }

    /**
     * Reads id, name, artist and duration in exactly the order writeToParcel writes them; changing
     * one side alone shifts every later field. Being protected, a subclass can call it to read
     * these four before its own fields.
     */
    protected MusicBrief(Parcel in) {
        id = in.readString();
        name = in.readString();
        artist = in.readString();
        duration = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(artist);
        dest.writeInt(duration);
    }

    /**
     * Parcel looks this up to rebuild the object; it always creates a plain MusicBrief, so a
     * subclass needs its own CREATOR.
     */
    public static final Creator<MusicBrief> CREATOR = new Creator<MusicBrief>() {
        @Override
        public MusicBrief createFromParcel(Parcel in) {
            return new MusicBrief(in);
        }

        @Override
        public MusicBrief[] newArray(int size) {
            return new MusicBrief[size];
        }
    };
}
