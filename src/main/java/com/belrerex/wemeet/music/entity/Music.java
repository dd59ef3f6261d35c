/*
 * Holds one music item read from JSON by fastjson, adding artwork, chorus, audio and lyric fields
 * to those of MusicBrief, and carries it across Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle fields in the same order, with the MusicBrief part
 * first.
 */
package com.belrerex.wemeet.music.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class Music extends MusicBrief implements Parcelable {

    @JSONField(name = "avatar")
    private String avatar;
    @JSONField(name = "chorus")
    private int chorus;
    @JSONField(name = "cover")
    private String cover;
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "lrc")
    private String lrc;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getChorus() {
        return chorus;
    }

    public void setChorus(int chorus) {
        this.chorus = chorus;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLrc() {
        return lrc;
    }

    public String getUrl() {
        return url;
    }

    public void setLrc(String lrc) {
        this.lrc = lrc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Music() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: MusicBrief's fields via super, then avatar,
     * chorus, cover, url, lrc; a new field must go at the same position in both methods.
     */
    protected Music(Parcel in) {
        super(in);
        avatar = in.readString();
        chorus = in.readInt();
        cover = in.readString();
        url = in.readString();
        lrc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(avatar);
        dest.writeInt(chorus);
        dest.writeString(cover);
        dest.writeString(url);
        dest.writeString(lrc);
    }

    public static final Creator<Music> CREATOR = new Creator<Music>() {
        @Override
        public Music createFromParcel(Parcel in) {
            return new Music(in);
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };
}
