/*
 * Holds the result of a music pick as six plain fields passed between Android components through
 * Parcel; unlike the music list entities it has no JSON mapping, so it is built only by setters or
 * from a Parcel.
 */
package com.belrerex.wemeet.music.stub;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The music a picker returns as "selected_music": the local audio and lyric files and the chosen
 * range start; duration is the whole track's length in ms.
 */
public class SelectedMusic implements Parcelable {

    private String musicId;
    private String musicName;
    private String musicPath;
    private String musicLrc;
    private int startTime;
    private int duration;

    /**
     * Leaves every string null and both times 0 until the caller fills them through the setters.
     */
    public SelectedMusic() {
    }

    /**
     * Reads musicId, musicName, musicPath, musicLrc, startTime and duration in the order
     * writeToParcel writes them; changing one side alone makes each later field get another
     * field's value.
     */
    protected SelectedMusic(Parcel in) {
        musicId = in.readString();
        musicName = in.readString();
        musicPath = in.readString();
        musicLrc = in.readString();
        startTime = in.readInt();
        duration = in.readInt();
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public String getMusicLrc() {
        return musicLrc;
    }

    public void setMusicLrc(String musicLrc) {
        this.musicLrc = musicLrc;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        // 0: none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(musicId);
        dest.writeString(musicName);
        dest.writeString(musicPath);
        dest.writeString(musicLrc);
        dest.writeInt(startTime);
        dest.writeInt(duration);
    }

    /**
     * Rebuilds the object from a Parcel, e.g. when the caller reads the picked music back with
     * getParcelableExtra.
     */
    public static final Creator<SelectedMusic> CREATOR = new Creator<SelectedMusic>() {
        @Override
        public SelectedMusic createFromParcel(Parcel in) {
            return new SelectedMusic(in);
        }

        @Override
        public SelectedMusic[] newArray(int size) {
            return new SelectedMusic[size];
        }
    };
}
