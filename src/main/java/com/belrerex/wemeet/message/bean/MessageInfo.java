/*
 * Represents one chat message in a channel and exposes it to MessageParser through the
 * ParsableMessage methods. The raw messageContent string and messageContentType become a
 * Message.MessageContentBase on the first getContent call. That call passes this object to
 * MessageParser.parseContent and caches the result in content. Send state is tracked through
 * msgState, errorType and reason; errorType is compared against the ERROR_TYPE constants at the
 * end of the class.
 */
package com.belrerex.wemeet.message.bean;

import com.belrerex.wemeet.basecomm.entity.BaseBean;
import com.belrerex.wemeet.basecomm.entity.Message;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.basecomm.utils.MessageParser;

/**
 * Chat message handed to MessageParser through ParsableMessage. getId returns serverId, not
 * clientId, so a message holding only a client id has a null id.
 */
public class MessageInfo extends BaseBean implements MessageParser.ParsableMessage {
    private String serverId;
    /**
     * clientId is only reachable through getClientId; no ParsableMessage method exposes it.
     */
    private String clientId;
    private String channelId;
    private int time;
    private UserBrief sender;
    private String notification;
    private String receiverId;

    /**
     * 消息的内容
     */
    private Message.MessageContentBase content;

    /**
     * These two fields are what getMessageContentType and getMessageContent expose, and so what
     * parseContent can read from this object.
     */
    private int messageContentType;
    private String messageContent;

    /**
     * 消息所处的状态
     */
    private int msgState;

    /**
     * 消息所属线程的类型
     */
    private int threadType;
    public String getChannelId() {
        return channelId;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Defaults to 0, which equals ERROR_TYPE_NO_ERROR, until setErrorType stores another value.
     */
    public int getErrorType() {
        return errorType;
    }

    /**
     * 发送消息失败的类型
     */
    private int errorType;

    private String reason;

    /**
     * Always 0 for chat messages, whatever content they hold. SystemMessageInfo instead returns
     * its stored messageType.
     */
    @Override
    public int getMessageType() {
        return 0;
    }

    @Override
    public String getId() {
        return serverId;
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
     * Parses lazily and caches. The first call with content null runs parseContent and stores the
     * result; later calls return the stored object. If parseContent yields null, the next call
     * parses again. Changing messageContent or messageContentType after a successful parse does
     * not refresh content unless setContent(null) clears it first.
     */
    @Override
    public Message.MessageContentBase getContent() {
        if (content == null) {
            content = MessageParser.parseContent(this);
        }

        return content;
    }

    public int getMsgState() {
        return msgState;
    }

    public String getNotification() {
        return notification;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public String getReceiverId() {
        return receiverId;
    }

    @Override
    public UserBrief getSender() {
        return sender;
    }

    public String getServerId() {
        return serverId;
    }

    public int getTime() {
        return time;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Replaces the cached content directly. Passing null makes the next getContent parse again
     * from messageContent.
     */
    public void setContent(Message.MessageContentBase content) {
        this.content = content;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageContentType(int messageContentType) {
        this.messageContentType = messageContentType;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setSender(UserBrief sender) {
        this.sender = sender;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Returns whatever setThreadType stored, 0 by default. SystemMessageInfo always reports 1
     * instead.
     */
    @Override
    public int getThreadType() {
        return threadType;
    }

    public void setThreadType(int threadType) {
        this.threadType = threadType;
    }

    /**
     * 发送消息成功
     */
    public static final int ERROR_TYPE_NO_ERROR = 0;
    /**
     * 消息发送失败
     */
    public static final int ERROR_TYPE_SEND_FAILED = 1;
}
