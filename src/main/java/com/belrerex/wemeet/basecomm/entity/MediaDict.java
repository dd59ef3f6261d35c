/*
 * Media entry from JSON keys u, w, h, d and rgb, parceled in its own order. FeedBried keeps a list
 * of these for photos and a single one for video, reading u, w, h and rgb from the first photo.
 */
package com.belrerex.wemeet.basecomm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class MediaDict implements Parcelable {

    @JSONField(name = "u")
    private String u;

    @JSONField(name = "w")
    private int w;

    @JSONField(name = "h")
    private int h;

    @JSONField(name = "d")
    private int d;
    @JSONField(name = "rgb")
    private String rgb;

    public int getD() {
        return d;
    }

    public void setD(int d) {
        this.d = d;
    }

    public String getU() {
        return u;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }


    public String getRgb() {
        return rgb;
    }

    public void setRgb(String rgb) {
        this.rgb = rgb;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setH(int h) {
        this.h = h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is w, h, u, rgb, d, unlike declaration order; the Parcel constructor reads
        // it back identically, so a change must be made in both.
        dest.writeInt(this.w);
        dest.writeInt(this.h);
        dest.writeString(this.u);
        dest.writeString(this.rgb);
        dest.writeInt(this.d);
    }

    public MediaDict() {
    }

    protected MediaDict(Parcel in) {
        this.w = in.readInt();
        this.h = in.readInt();
        this.u = in.readString();
        this.rgb = in.readString();
        this.d = in.readInt();
    }

    /**
     * FeedBried passes this creator to createTypedArrayList to rebuild its photo list.
     */
    public static final Parcelable.Creator<MediaDict> CREATOR = new Parcelable.Creator<MediaDict>() {
        public MediaDict createFromParcel(Parcel source) {
            return new MediaDict(source);
        }

        public MediaDict[] newArray(int size) {
            return new MediaDict[size];
        }
    };
}
