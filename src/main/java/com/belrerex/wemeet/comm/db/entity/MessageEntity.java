/*
 * Holds one chat message row in memory, with one field per column of MESSAGE_ENTITY. The full
 * constructor takes its arguments in column order, the order in which MessageEntityDao.readEntity
 * reads a cursor row. The no-argument constructor and the setters let the DAO refill an existing
 * object or write back the row id after an insert.
 */
package com.belrerex.wemeet.comm.db.entity;

public class MessageEntity {
    /**
     * Stored as the _id column; MessageEntityDao replaces it with the SQLite row id after an
     * insert, and a new object holds 0 until then.
     */
    private long primaryKey;

    /**
     * The String fields map to nullable TEXT columns: a null is left unbound on write and read
     * back as null.
     */
    private String msgServerId;

    /**
     * Stored in a UNIQUE column, so no two rows can share the same non-null value.
     */
    private String msgClientId;

    private String receiverId;   // 接收者id

    /**
     * The int fields map to NOT NULL INTEGER columns, so they are always written, as 0 when never
     * set.
     */
    private int channelType;

    private int messageContentType;

    private String messageContent; // 消息内容

    private int time; // 时间戳

    private String channelId;        // 会话id

    private int msgState;

    private String fromId;    // 发送方id


    /**
     * Argument order matches column indices 0 to 10 as read by MessageEntityDao.readEntity;
     * swapping two String or two int arguments still compiles but puts values in the wrong fields.
     */
    public MessageEntity(long primaryKey, String msgServerId, String msgClientId,
                         String receiverId, int channelType, int messageContentType,
                         String messageContent, int time, String channelId, int msgState,
                         String fromId) {
        this.primaryKey = primaryKey;
        this.msgServerId = msgServerId;
        this.msgClientId = msgClientId;
        this.receiverId = receiverId;
        this.channelType = channelType;
        this.messageContentType = messageContentType;
        this.messageContent = messageContent;
        this.time = time;
        this.channelId = channelId;
        this.msgState = msgState;
        this.fromId = fromId;
    }

    /**
     * Leaves every field at its default, 0 for numbers and null for strings, until setters or
     * readEntity fill it.
     */
    public MessageEntity() {
    }


    public String getChannelId() {
        return channelId;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getFromId() {
        return fromId;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public int getMessageContentType() {
        return messageContentType;
    }

    public String getMsgClientId() {
        return msgClientId;
    }

    public String getMsgServerId() {
        return msgServerId;
    }

    public int getMsgState() {
        return msgState;
    }

    public long getPrimaryKey() {
        return primaryKey;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public int getTime() {
        return time;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageContentType(int messageContentType) {
        this.messageContentType = messageContentType;
    }

    public void setMsgClientId(String msgClientId) {
        this.msgClientId = msgClientId;
    }

    public void setMsgServerId(String msgServerId) {
        this.msgServerId = msgServerId;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public void setPrimaryKey(long primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setTime(int time) {
        this.time = time;
    }

}
