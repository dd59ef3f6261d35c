/*
 * Holds one relationship code from JSON; the static helpers test any code against the constants
 * without needing an instance.
 */
package com.belrerex.wemeet.basecomm.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class Relationship extends BaseBean {
    @JSONField(name = "relationship")
    private int relationship;

    public static final int NULL = 0;
    public static final int SELF = 1;
    public static final int FOLLOWER = 2; //粉丝
    public static final int FLOLLOWING = 3; //关注
    public static final int FRIEND = 4; //好友
    public static final int BLOCKED = 5;

    /**
     * FRIEND (4) passes both isAttention and isFollowed, FOLLOWER (2) passes only isAttention and
     * FLOLLOWING (3) only isFollowed, while NULL (0), SELF (1) and BLOCKED (5) pass neither.
     */
    public static boolean isAttention(int relationship) {
        return relationship == FOLLOWER || relationship == FRIEND;
    }

    public static boolean isFollowed(int relationship) {
        return relationship == FLOLLOWING || relationship == FRIEND;
    }

    public static boolean isBlocked(int relationship) {
        return BLOCKED == relationship;
    }

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

}
