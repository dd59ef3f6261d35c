/*
 * Summary of one chat channel: title, avatar, draft text, last message and unread count. It is
 * built either from an incoming Message or from a stored ChannelEntity. toEntity converts it back,
 * and the last message is carried in the entity as a string. Neither conversion carries the unread
 * count, so callers set it separately.
 */
package com.belrerex.wemeet.message.entity;

import com.belrerex.wemeet.basecomm.entity.BaseBean;
import com.belrerex.wemeet.comm.db.entity.ChannelEntity;
import com.belrerex.wemeet.comm.json.JSONFormatException;
import com.belrerex.wemeet.comm.json.JsonParser;

public class ChannelInfo extends BaseBean {

    private String avatarUrl;
    private String channelId;
    private String draft;
    private Message lastMessage;
    private String title;
    private int unReadCount;

    /**
     * Title and avatar come from the message sender, so msg and its sender must not be null; draft
     * and unread count stay at their defaults.
     */
    public static ChannelInfo buildChannelInfoFromMessage(Message msg) {
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.setTitle(msg.getSender().getNickname());
        channelInfo.setAvatarUrl(msg.getSender().getAvatar());
        channelInfo.setLastMessage(msg);
        channelInfo.setChannelId(msg.getChannelId());
        return channelInfo;
    }

    public ChannelInfo fromEntity(ChannelEntity channelEntity) {
        this.channelId = channelEntity.getChannelId();
        this.draft = channelEntity.getDraft();
        this.title = channelEntity.getTitle();
        this.avatarUrl = channelEntity.getAvatarUrl();
        // The stored last message is parsed back with JsonParser; a JSONFormatException leaves
        // lastMessage null instead of failing the whole conversion.
        try {
            this.lastMessage = JsonParser.parseObject(channelEntity.getLastMessage(), Message.class);
        } catch (JSONFormatException e) {
            this.lastMessage = null;
        }
        return this;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDraft() {
        return draft;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public String getTitle() {
        return title;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public ChannelEntity toEntity() {
        ChannelEntity channelEntity = new ChannelEntity();
        channelEntity.setChannelId(this.channelId);
        // A null lastMessage is not written, leaving the entity's value at whatever ChannelEntity
        // defaults to.
        if (lastMessage != null) {
            channelEntity.setLastMessage(lastMessage.toString());
        }
        channelEntity.setDraft(draft);
        channelEntity.setTitle(title);
        channelEntity.setAvatarUrl(avatarUrl);
        return channelEntity;
    }
}
