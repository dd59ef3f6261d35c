/*
 * Message is one chat or notification record that fastjson reads from JSON with short keys such as
 * "u", "mt" and "m". It converts to and from a flat MessageEntity for the local database. Its raw
 * messageContent string stays unparsed until getContent turns it into one of the nested content
 * classes. That choice is keyed on channelType first, then on messageContentType for private
 * messages or messageType for system messages. toMessageEntity depends on getContent to fill the
 * stored display text, and equality and hashing go by clientId alone.
 */
package com.belrerex.wemeet.message.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.belrerex.wemeet.basecomm.entity.BaseBean;
import com.belrerex.wemeet.basecomm.entity.UserBrief;
import com.belrerex.wemeet.comm.CommResources;
import com.belrerex.wemeet.comm.db.entity.MessageEntity;
import com.belrerex.wemeet.message.MessageStrings;

/**
 * The int constants below are the only values the getContent switches compare against, so a new
 * type needs both a constant and a case there.
 */
public class Message extends BaseBean{

    /**
     * 消息已读状态
     */
    public static final int MESSAGE_READ_STATE_UNREAD = 1;
    /**
     * readState takes these two values; its default of 0 matches neither, so a message whose state
     * was never set counts as neither unread nor read.
     */
    public static final int MESSAGE_READ_STATE_READ = 2;

    /**
     * 消息渠道类型
     */
    public static final int MESSAGE_CHANNEL_TYPE_SYSTEM = 1;
    public static final int MESSAGE_CHANNEL_TYPE_PRIVATE = 2;
    /**
     * getContent has no branch for this channel type, so a group message always gets the
     * unknown-type fallback content.
     */
    public static final int MESSAGE_CHANNEL_GROUP = 3; //群组

    /**
     * 系统消息类型
     */
    public static final int SYS_MESSAGE_TYPE_NOTIFICATION = 1000; //系统公告
    public static final int SYS_MESSAGE_TYPE_FOLLOW = 1001; //关注
    public static final int SYS_MESSAGE_TYPE_COMMENT = 1005; //评论
    public static final int SYS_MESSAGE_TYPE_ATED = 1006; //@
    public static final int SYS_MESSAGE_TYPE_LIKE = 1007; //点赞
    /**
     * There is no case for this type in getContent's system switch, so a feed message falls to the
     * default branch and ends with the unknown-type fallback.
     */
    public static final int SYS_MESSAGE_TYPE_FEED = 1008; //Feed发布
    public static final int SYS_MESSAGE_TYPE_FEEDS_RECOMMEND = 1009; //精选推荐

    /**
     * 消息内容类型
     */
    public static final int MESSAGE_CONTENT_TYPE_TEXT = 1; //文本
    public static final int MESSAGE_CONTENT_TYPE_IMAGE = 2; //图片
    public static final int MESSAGE_CONTENT_TYPE_VOICE = 3; //语音
    public static final int MESSAGE_CONTENT_TYPE_VIDEO = 4; //视频
    public static final int MESSAGE_CONTENT_TYPE_EMOJI = 5; //表情包
    public static final int MESSAGE_CONTENT_TYPE_LOCATION = 6; //地理位置
    /**
     * The private-channel switch has no case for this value, so custom content goes through its
     * default branch and is parsed as MessageText.
     */
    public static final int MESSAGE_CONTENT_TYPE_CUSTOM = 7; //自定义类型

    /**
     * sendState defaults to 0, which equals SUCCESS, so a freshly built Message reads as sent
     * until setSendState is called.
     */
    public static final int OUT_MESSAGE_SEND_STATE_SUCCESS = 0;
    public static final int OUT_MESSAGE_SEND_STATE_ING = 1;
    public static final int OUT_MESSAGE_SEND_STATE_FAILED = 2;

    //信息ID
    @JSONField(name = "u")
    private String id;

    //本地编号
    private String clientId;

    //通知信息
    @JSONField(name = "alert")
    private String notification;

    //接收方
    @JSONField(name = "r")
    private String receiverId;

    //频道ID
    private String channelId;

    //频道类型
    @JSONField(name = "tt")
    private int channelType;

    //信息类型
    @JSONField(name = "mt")
    private int messageType;

    //内容类型
    @JSONField(name = "ctt")
    private int messageContentType;

    //发送方信息
    @JSONField(name = "s")
    private UserBrief sender;

    //信息内容
    @JSONField(name = "m")
    private String messageContent;

    //时间
    @JSONField(name = "ct")
    private int time;

    //发送状态
    private int sendState;

    /**
     * readState and sendState carry no JSONField annotation, so fastjson maps them under their own
     * field names rather than short keys.
     */
    private int readState;

    /**
     * Copies each column one by one and flattens the sender into avatar, gender, nickname and uid
     * columns. The notification field is not copied. Because the display text comes from
     * getContent, a messageContent that is not valid JSON makes fastjson throw, and the whole
     * conversion fails with it.
     */
    public static MessageEntity toMessageEntity(Message message){
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setId(message.getId());
        messageEntity.setClientId(message.getClientId());
        messageEntity.setReceiverId(message.getReceiverId());
        messageEntity.setChannelType(message.getChannelType());
        messageEntity.setMessageType(message.getMessageType());
        messageEntity.setMessageContentType(message.getMessageContentType());
        messageEntity.setMessageContent(message.getMessageContent());
        // The stored display text is derived, not copied. For example, channelType 2 with
        // messageContentType 1 and messageContent {"content":"hi"} parses to a MessageText whose
        // text is "hi", so displayMessage becomes "hi".
        messageEntity.setDisplayMessage(message.getContent().getDisplayText());
        messageEntity.setTime(message.getTime());
        messageEntity.setSendState(message.getSendState());
        messageEntity.setReadState(message.getReadState());
        messageEntity.setChannelId(message.getChannelId());
        UserBrief senderUserBrief = message.getSender();
        // When the sender is null, the four sender columns of the entity are left unset.
        if (senderUserBrief != null) {
            messageEntity.setAvatar(senderUserBrief.getAvatar());
            messageEntity.setGender(senderUserBrief.getGender());
            messageEntity.setNickname(senderUserBrief.getNickname());
            messageEntity.setUid(senderUserBrief.getUid());
        }
        return messageEntity;
    }

    /**
     * Reverse of toMessageEntity. A UserBrief is always built here, even when every sender column
     * is empty, so getSender is never null after a round trip. notification and the stored display
     * text are not restored; getContent recomputes the display text from messageContent.
     */
    public static Message fromMessageEntity(MessageEntity entity){
        Message message = new Message();
        UserBrief senderUserBrief = new UserBrief();
        senderUserBrief.setAvatar(entity.getAvatar());
        senderUserBrief.setUid(entity.getUid());
        senderUserBrief.setGender(entity.getGender());
        senderUserBrief.setNickname(entity.getNickname());
        message.setSender(senderUserBrief);
        message.setChannelId(entity.getChannelId());
        message.setId(entity.getId());
        message.setClientId(entity.getClientId());
        message.setReceiverId(entity.getReceiverId());
        message.setChannelType(entity.getChannelType());
        message.setMessageType(entity.getMessageType());
        message.setMessageContentType(entity.getMessageContentType());
        message.setMessageContent(entity.getMessageContent());
        message.setTime(entity.getTime());
        message.setSendState(entity.getSendState());
        message.setReadState(entity.getReadState());
        return message;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * 根据频道类型解析消息内容
     */
    public MessageContentBase getContent() {

        // Each call parses messageContent anew and returns a fresh object; nothing is cached on
        // the Message, so changes made to the result are not written back. content stays null
        // whenever no branch below assigns it.
        MessageContentBase content = null;
        // Private messages pick their class by messageContentType. System messages further down
        // pick by messageType instead, because their content type is not consulted.
        if (MESSAGE_CHANNEL_TYPE_PRIVATE == channelType) {
            switch (messageContentType) {
                case MESSAGE_CONTENT_TYPE_IMAGE:
                    content = JSONObject.toJavaObject(JSON.parseObject(messageContent), MessageImage.class);
                    break;
                case MESSAGE_CONTENT_TYPE_EMOJI:
                    content = JSONObject.toJavaObject(JSON.parseObject(messageContent), MessageEmoji.class);
                    break;
                case MESSAGE_CONTENT_TYPE_LOCATION:
                    content = JSONObject.toJavaObject(JSON.parseObject(messageContent), MessageLocation.class);
                    break;
                // Text is listed explicitly, and the default branch below also parses as
                // MessageText.
                case MESSAGE_CONTENT_TYPE_TEXT:
                    content = JSONObject.toJavaObject(JSON.parseObject(messageContent), MessageText.class);
                    break;
                case MESSAGE_CONTENT_TYPE_VIDEO:
                    content = JSONObject.toJavaObject(JSON.parseObject(messageContent), MessageVideo.class);
                    break;
                case MESSAGE_CONTENT_TYPE_VOICE:
                    content = JSONObject.toJavaObject(JSON.parseObject(messageContent), MessageVoice.class);
                    break;
                // Any content type without its own case, such as custom (7) or an unknown number,
                // is read as text. If the JSON has no "content" key, the text and its display text
                // come back null.
                default:
                    content = JSONObject.toJavaObject(JSON.parseObject(messageContent), MessageText.class);
                    break;
            }
        } else if (MESSAGE_CHANNEL_TYPE_SYSTEM == channelType) {
            // The system branch is keyed on messageType, so messageContentType is ignored for
            // system channels.
            switch (messageType) {
                case SYS_MESSAGE_TYPE_NOTIFICATION:
                    content = JSONObject.toJavaObject(JSON.parseObject(messageContent), CustomSystemNotification.class);
                    break;
                case SYS_MESSAGE_TYPE_FOLLOW:
                    content = JSONObject.toJavaObject(JSON.parseObject(messageContent), CustomFriendFollow.class);
                    break;
                case SYS_MESSAGE_TYPE_COMMENT:
                    content = JSONObject.toJavaObject(JSON.parseObject(messageContent), CustomFriendComment.class);
                    break;
                case SYS_MESSAGE_TYPE_ATED:
                    content = JSONObject.toJavaObject(JSON.parseObject(messageContent), CustomFriendAt.class);
                    break;
                case SYS_MESSAGE_TYPE_LIKE:
                    content = JSONObject.toJavaObject(JSON.parseObject(messageContent), CustomFriendLike.class);
                    break;
                // CustomFeedRecommend declares no fields of its own, so only the inherited "us"
                // key is read from the JSON.
                case SYS_MESSAGE_TYPE_FEEDS_RECOMMEND:
                    content = JSONObject.toJavaObject(JSON.parseObject(messageContent), CustomFeedRecommend.class);
                    break;
                // Unmatched system types, for example 1008, leave content null, which is handled
                // below.
                default:
                    break;
            }
        }

        // This point is reached with null for group channels, for any channelType other than 1 or
        // 2, and for unmatched system types. The fallback makes the method return non-null in
        // those cases.
        if (content == null) {
            //当解析内容为空时，返回一个只能返回“未知消息类型”的类
            content = new MessageContentBase() {
                @Override
                public String getDisplayText() {
                    // The localized "unknown message" string is looked up through CommResources on
                    // every call, so that context must be available whenever this display text is
                    // read.
                    return CommResources.getContext().getString(MessageStrings.string.message_unknown);
                }
            };
        }
        return content;
    }

    public String getId() {
        return id;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public int getMessageContentType() {
        return messageContentType;
    }
    /**
     * ChannelType为系统消息（MESSAGE_CHANNEL_TYPE_SYSTEM）时使用
     */
    public int getMessageType() {
        return messageType;
    }

    public String getNotification() {
        return notification;
    }

    public int getReadState() {
        return readState;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public int getSendState() {
        return sendState;
    }

    public UserBrief getSender() {
        return sender;
    }

    public int getTime() {
        return time;
    }

    public void setChannelId(String ChannelId) {
        this.channelId = ChannelId;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public void setSender(UserBrief sender) {
        this.sender = sender;
    }

    public void setTime(int time) {
        this.time = time;
    }


    /**
     * The hash uses only clientId, so clientId must be set before a Message goes into a hash-based
     * collection; a null clientId throws NullPointerException here.
     */
    @Override
    public int hashCode() {
        return clientId.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Two messages are equal when their clientIds match, whatever their server ids or
        // contents. A null argument fails the instanceof test and yields false, while a null
        // clientId on this object throws.
        return o instanceof Message && clientId.equals(((Message) o).clientId);
    }

    /**
     * The base type shared by all parsed content types and by the anonymous unknown-type fallback
     * in getContent. It is declared abstract but has no abstract methods, so a subclass only needs
     * to override getDisplayText where it wants its own text. Every subclass inherits the "us"
     * key.
     */
    public static abstract class MessageContentBase extends BaseBean{
        @JSONField(name = "us")
        private String us;

        public String getDisplayText() {
            return "Not implementation";
        }

        public String getUs() {
            return us;
        }

        public void setUs(String us) {
            this.us = us;
        }
    }

    /**
     * Maps the JSON key "content" to text and is the only subclass here that overrides
     * getDisplayText, returning that text unchanged.
     */
    public static class MessageText extends MessageContentBase{
        @JSONField(name = "content")
        private String text;

        @Override
        public String getDisplayText() {
            return text;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Image content read from the keys "src", "width" and "height"; a missing size key leaves 0.
     */
    public static class MessageImage extends MessageContentBase{
        @JSONField(name = "height")
        private int height;
        @JSONField(name = "src")
        private String url;
        @JSONField(name = "width")
        private int width;

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Voice content read from the keys "src" and "seconds"; a missing "seconds" leaves duration at
     * 0.
     */
    public static class MessageVoice extends MessageContentBase{
        @JSONField(name = "seconds")
        private int duration;
        @JSONField(name = "src")
        private String url;

        public int getDuration() {
            return duration;
        }

        public String getUrl() {
            return url;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Video content read from the keys "src", "cover" and "seconds".
     */
    public static class MessageVideo extends MessageContentBase{
        @JSONField(name = "cover")
        private String coverUrl;
        @JSONField(name = "seconds")
        private int duration;
        @JSONField(name = "src")
        private String url;

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getDuration() {
            return duration;
        }

        public String getUrl() {
            return url;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Emoji content read from the keys "src" and "text".
     */
    public static class MessageEmoji extends MessageContentBase{
        @JSONField(name = "text")
        private String text;
        @JSONField(name = "src")
        private String url;

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Location content read from "address", "lat" and "lng", with the coordinates held as floats;
     * absent keys leave 0.0.
     */
    public static class MessageLocation extends MessageContentBase{
        @JSONField(name = "address")
        private String address;
        @JSONField(name = "lat")
        private float lat;
        @JSONField(name = "lng")
        private float lng;

        public String getAddress() {
            return address;
        }

        public float getLat() {
            return lat;
        }

        public float getLng() {
            return lng;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLat(float lat) {
            this.lat = lat;
        }

        public void setLng(float lng) {
            this.lng = lng;
        }
    }

    /**
     * Content for system notification messages (type 1000), read from the keys "message" and
     * "message_title".
     */
    public static class CustomSystemNotification extends MessageContentBase{
        @JSONField(name = "message")
        private String message;
        @JSONField(name = "message_title")
        private String title;

        public String getMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Content for follow messages (type 1001). Its "ct" key sits inside the content JSON and is
     * separate from the Message's own "ct" time.
     */
    public static class CustomFriendFollow extends MessageContentBase{
        @JSONField(name = "ct")
        private int time;
        @JSONField(name = "user")
        private UserBrief user;

        public int getTime() {
            return time;
        }

        public UserBrief getUser() {
            return user;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setUser(UserBrief user) {
            this.user = user;
        }
    }

    /**
     * Content for comment messages (type 1005). Here "content" holds the comment text and
     * "feed_content" the text of the commented feed.
     */
    public static class CustomFriendComment extends MessageContentBase{

        @JSONField(name = "content")
        private String content;
        @JSONField(name = "feed_content")
        private String feedContent;
        @JSONField(name = "feed_uid")
        private String feedId;
        @JSONField(name = "photo")
        private String photoUrl;
        @JSONField(name = "ct")
        private int time;
        @JSONField(name = "user")
        private UserBrief userBrief;

        public String getContent() {
            return content;
        }

        public String getFeedContent() {
            return feedContent;
        }

        public String getFeedId() {
            return feedId;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public int getTime() {
            return time;
        }

        public UserBrief getUserBrief() {
            return userBrief;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFeedContent(String feedContent) {
            this.feedContent = feedContent;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setUserBrief(UserBrief userBrief) {
            this.userBrief = userBrief;
        }
    }

    /**
     * Content for @ messages (type 1006). Unlike CustomFriendComment, the key "content" maps to
     * feedContent here, so the two classes read the same key into different meanings.
     */
    public static class CustomFriendAt extends MessageContentBase{
        @JSONField(name = "content")
        private String feedContent;
        @JSONField(name = "feed_uid")
        private String feedId;
        @JSONField(name = "photo")
        private String photoUrl;
        @JSONField(name = "ct")
        private int time;
        @JSONField(name = "user")
        private UserBrief userBrief;

        public String getFeedContent() {
            return feedContent;
        }

        public String getFeedId() {
            return feedId;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public int getTime() {
            return time;
        }

        public UserBrief getUserBrief() {
            return userBrief;
        }

        public void setFeedContent(String feedContent) {
            this.feedContent = feedContent;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setUserBrief(UserBrief userBrief) {
            this.userBrief = userBrief;
        }
    }

    /**
     * Content for like messages (type 1007). It has the same fields as CustomFriendAt, but the
     * feed text comes from "feed_content" instead of "content".
     */
    public static class CustomFriendLike extends MessageContentBase{

        @JSONField(name = "feed_content")
        private String feedContent;
        @JSONField(name = "feed_uid")
        private String feedId;
        @JSONField(name = "photo")
        private String photoUrl;
        @JSONField(name = "ct")
        private int time;
        @JSONField(name = "user")
        private UserBrief userBrief;

        public String getFeedContent() {
            return feedContent;
        }

        public String getFeedId() {
            return feedId;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public int getTime() {
            return time;
        }

        public UserBrief getUserBrief() {
            return userBrief;
        }

        public void setFeedContent(String feedContent) {
            this.feedContent = feedContent;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setUserBrief(UserBrief userBrief) {
            this.userBrief = userBrief;
        }
    }

    /**
     * Content for recommendation messages (type 1009). It has no fields, so parsing keeps only the
     * inherited "us" value.
     */
    public static class CustomFeedRecommend extends MessageContentBase{

    }

}
