/*
 * Keeps the per-channel state shown in a message list: unread count, preview text, draft, the
 * shown message id and time, and a UserBrief. The setters store values without checks, so callers
 * are responsible for keeping the fields consistent with each other.
 */
package com.belrerex.wemeet.message.bean;

import com.belrerex.wemeet.basecomm.entity.BaseBean;
import com.belrerex.wemeet.basecomm.entity.UserBrief;

public class ChannelInfo extends BaseBean {
    /**
     * Identifies the channel. ChannelInfoModule fills it through setChannelId on an instance made
     * with the no-argument constructor.
     */
    private String channelId;

    /**
     * 未读消息数量
     */
    private int unreadNum;

    /**
     * 显示在消息列表上的内容
     */
    private String display;

    /**
     * 草稿
     */
    private String draft;

    /**
     * 显示的消息编号
     */
    private String messageId;

    /**
     * 消息时间
     */
    private int time;

    /**
     * 用户简要信息
     */
    private UserBrief userBrief;

    /**
     * Leaves every field at its default: strings and userBrief are null, and the count and time
     * are zero.
     */
    public ChannelInfo() {
        //DO NOTHING
    }

    /**
     * Sets only channelId; every other field starts null or zero.
     */
    public ChannelInfo(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDisplay() {
        return display;
    }

    public String getDraft() {
        return draft;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getTime() {
        return time;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public UserBrief getUserBrief() {
        return userBrief;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public void setUserBrief(UserBrief userBrief) {
        this.userBrief = userBrief;
    }
}
