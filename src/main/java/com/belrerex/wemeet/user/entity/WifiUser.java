/*
 * Carries a Wi-Fi-key nickname and head-image URL. fastjson fills them from the keys nickname and
 * head_img, and the class can also travel inside an Intent as a Parcelable. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.belrerex.wemeet.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.belrerex.wemeet.basecomm.entity.BaseBean;

/**
 * The Wi-Fi-key account's own nickname and head image, returned with a Wi-Fi login.
 */
public class WifiUser extends BaseBean implements Parcelable {
    @JSONField(name = "nickname")
    private String nickName;
    @JSONField(name = "head_img")
    private String headImgUrl;

    /**
     * The no-argument constructor lets JSON parsing create an empty object before it sets the
     * fields; the other constructor needs a Parcel.
     */
    public WifiUser() {
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only two strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(headImgUrl);
    }

    /**
     * CREATOR uses this constructor to rebuild an instance. The reads mirror the order in
     * writeToParcel, and a mismatch would swap the nickname and the image URL.
     */
    protected WifiUser(Parcel in) {
        this.nickName = in.readString();
        this.headImgUrl = in.readString();
    }

    public static final Creator<WifiUser> CREATOR = new Creator<WifiUser>() {
        @Override
        public WifiUser createFromParcel(Parcel source) {
            return new WifiUser(source);
        }

        @Override
        public WifiUser[] newArray(int size) {
            return new WifiUser[size];
        }
    };
}
