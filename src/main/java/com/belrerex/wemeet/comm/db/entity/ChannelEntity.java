/*
 * Holds one CHANNEL_ENTITY row as plain fields with getters and setters. ChannelEntityDao reads
 * and writes it column by column in the same order as the fields. The nine-argument constructor
 * takes values in column order, which readEntity depends on.
 */
package com.belrerex.wemeet.comm.db.entity;

/**
 * A chat channel's row (table CHANNEL_ENTITY, schema 1002): its last message, draft and unread count.
 */
public class ChannelEntity {

    /**
     * This is the _id column. It is primitive, so never null, and the DAO overwrites it with the
     * row id after an insert.
     */
    private long primaryKey;

    /**
     * The String fields may be null and are stored as SQL NULL.
     */
    private String channelId;

    private String draft;

    private String messageId;

    /**
     * This is a NOT NULL column. Being primitive, it is 0 unless set.
     */
    private long time;

    /**
     * This is a NOT NULL column, 0 unless set.
     */
    private long receiptTime;

    /**
     * This is a NOT NULL column, 0 unless set.
     */
    private int unreadNum;

    private String display;

    private String uid;

    public ChannelEntity() {
    }

    /**
     * The parameter order must match columns 0–8 as readEntity passes them.
     */
    public ChannelEntity(long primaryKey, String channelId, String draft, String messageId, long time, long receiptTime, int unreadNum, String display, String uid) {
        this.primaryKey = primaryKey;
        this.channelId = channelId;
        this.draft = draft;
        this.messageId = messageId;
        this.time = time;
        this.receiptTime = receiptTime;
        this.unreadNum = unreadNum;
        this.display = display;
        this.uid = uid;
    }

    public long getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(long primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getReceiptTime() {
        return receiptTime;
    }

    public void setReceiptTime(long receiptTime) {
        this.receiptTime = receiptTime;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
