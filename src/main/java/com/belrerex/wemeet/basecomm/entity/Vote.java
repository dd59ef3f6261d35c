/*
 * Pair of integers parsed from the JSON keys vote and vote_c and carried between components as a
 * Parcelable. STAMP (0) and TOP (1) are int constants declared next to them.
 */
package com.belrerex.wemeet.basecomm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 为obj的打分结果
 */
public class Vote extends BaseBean implements Parcelable {
    public static final int STAMP = 0x0;
    public static final int TOP = 0x1;

    @JSONField(name = "vote_c")
    private int voteCount;
    @JSONField(name = "vote")
    private int vote;

    public Vote() {
    }

    public int getVote() {
        return vote;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    /**
     * Reads voteCount before vote, matching writeToParcel; only these two ints are written and
     * read through the parcel.
     */
    protected Vote(Parcel in) {
        this.voteCount = in.readInt();
        this.vote = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.voteCount);
        dest.writeInt(this.vote);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Vote> CREATOR = new Creator<Vote>() {
        @Override
        public Vote createFromParcel(Parcel source) {
            return new Vote(source);
        }

        @Override
        public Vote[] newArray(int size) {
            return new Vote[size];
        }
    };
}
