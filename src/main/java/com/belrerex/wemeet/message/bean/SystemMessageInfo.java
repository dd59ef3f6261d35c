/*
 * Carries a system notice in the same ParsableMessage shape as a chat message, so MessageParser
 * can parse its content. It has no sender: getSender always returns null and setSender discards
 * its argument. Its id comes from msgServerId and its thread type is fixed at 1. Its content is
 * parsed on demand from messageContent and messageContentType, then cached.
 */
package com.belrerex.wemeet.message.bean;

import com.belrerex.wemeet.basecomm.entity.BaseBean;
import com.belrerex.wemeet.basecomm.entity.Message;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.basecomm.utils.MessageParser;

public class SystemMessageInfo extends BaseBean implements MessageParser.ParsableMessage {
    /**
     * Unlike in MessageInfo, the message type is stored per instance and returned by
     * getMessageType.
     */
    private int messageType;
    private String receiverId;
    private String msgServerId;
    private String msgClientId;
    private int time;
    private String notification;
    private Message.MessageContentBase content;
    private int messageContentType;
    private String messageContent;

    private int msgState;

    @Override
    public int getMessageType() {
        return messageType;
    }

    /**
     * The server id is the id exposed to parsers. msgClientId is only available through
     * getMsgClientId, so an object that holds only a client id reports null here.
     */
    @Override
    public String getId() {
        return msgServerId;
    }

    @Override
    public String getMessageContent() {
        return messageContent;
    }

    @Override
    public int getMessageContentType() {
        return messageContentType;
    }

    /**
     * Uses the same lazy cache as MessageInfo: it parses when content is null and keeps the
     * result. A null parse result is retried on the next call, and later edits to messageContent
     * are ignored until setContent(null) clears the cache.
     */
    @Override
    public Message.MessageContentBase getContent() {
        if (null == content) {
            content = MessageParser.parseContent(this);
        }

        return content;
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

    public String getNotification() {
        return notification;
    }

    @Override
    public String getReceiverId() {
        return receiverId;
    }

    @Override
    public UserBrief getSender() {
        return null;
    }

    public int getTime() {
        return time;
    }

    public void setContent(Message.MessageContentBase content) {
        this.content = content;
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

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    /**
     * Accepts the argument and drops it, so getSender keeps returning null.
     */
    public void setSender(UserBrief sender) {
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Fixed at 1 for every system message; no setter changes it.
     */
    @Override
    public int getThreadType() {
        return 1;
    }
}
