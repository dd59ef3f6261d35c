/*
 * Holds one system message row in memory, with one field per column of SYSTEM_MESSAGE_ENTITY.
 * Unlike a chat message it has no channel or sender fields, and its fifth column is messageType.
 * The full constructor takes arguments in column order 0 to 8, as
 * SystemMessageEntityDao.readEntity reads them. The setters let the DAO refill an object or set
 * its key after an insert.
 */
package com.belrerex.wemeet.comm.db.entity;

/**
 * 系统消息
 */
public class SystemMessageEntity {
    /**
     * Stored as _id; replaced by the row id after an insert, and 0 in a new object until then.
     */
    private long primaryKey;

    /**
     * The String fields map to nullable TEXT columns, so null is written and read back as NULL.
     */
    private String msgServerId;

    /**
     * Stored in a UNIQUE column, so no two rows share a non-null value.
     */
    private String msgClientId;

    private String receiverId;   // 接收者id

    /**
     * messageType, messageContentType, time and msgState map to NOT NULL INTEGER columns and are
     * always written, as 0 when never set.
     */
    private int messageType;

    private int messageContentType;

    private String messageContent; // 消息内容

    private int time; // 时间戳

    private int msgState;


    /**
     * Argument order must follow the column indices read in SystemMessageEntityDao.readEntity;
     * swapping two int or two String arguments compiles but fills the wrong fields.
     */
    public SystemMessageEntity(long primaryKey, String msgServerId, String msgClientId,
                               String receiverId, int messageType, int messageContentType,
                               String messageContent, int time, int msgState) {
        this.primaryKey = primaryKey;
        this.msgServerId = msgServerId;
        this.msgClientId = msgClientId;
        this.receiverId = receiverId;
        this.messageType = messageType;
        this.messageContentType = messageContentType;
        this.messageContent = messageContent;
        this.time = time;
        this.msgState = msgState;
    }

    /**
     * Fields stay at 0 or null until setters or readEntity fill them.
     */
    public SystemMessageEntity() {
    }


    public String getMessageContent() {
        return messageContent;
    }

    public int getMessageContentType() {
        return messageContentType;
    }

    public int getMessageType() {
        return messageType;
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

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageContentType(int messageContentType) {
        this.messageContentType = messageContentType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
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
