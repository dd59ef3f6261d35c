/*
 * Represents one chat or system message decoded from JSON by fastjson, using short keys such as
 * "tt", "m" and "s", plus clientId, syncId and a cached content object that carry no key
 * annotation. The raw payload stays as a string in messageContent. getContent turns it into one of
 * the nested MessageContentBase subclasses through MessageParser.parseContent and keeps the
 * result. Static helpers classify a message by its thread type and message type codes. The integer
 * constants give the codes for thread types, content types, system message types, read states and
 * outgoing send states.
 */
package com.belrerex.wemeet.basecomm.entity;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.belrerex.wemeet.basecomm.utils.MessageParser;

public class Message extends BaseBean implements MessageParser.ParsableMessage {
    /**
     * The three int codes below are compared against the MESSAGE_THREAD_TYPE_*,
     * MESSAGE_CONTENT_TYPE_* and SYS_MESSAGE_TYPE_* constants; a code missing from the JSON stays
     * 0, which matches none of them.
     */
    @JSONField(name = "tt")
    private int threadType;
    @JSONField(name = "ctt")
    private int messageContentType;
    @JSONField(name = "mt")
    private int messageType;

    /**
     * Raw content string whose shape depends on messageContentType; it becomes an object only
     * through getContent.
     */
    @JSONField(name = "m")
    private String messageContent;
    @JSONField(name = "s")
    private UserBrief sender;
    @JSONField(name = "r")
    private String receiverId;
    @JSONField(name = "u")
    private String id;
    @JSONField(name = "alert")
    private String notification;
    @JSONField(name = "ct")
    private int time;

    /**
     * Unlike the fields above, these three carry no JSONField key.
     */
    private String clientId;
    private long syncId;
    /**
     * Cache for the parsed form of messageContent; null means not parsed yet, or that parsing gave
     * null, in which case every getContent call parses again.
     */
    private MessageContentBase content;

    public static final int MESSAGE_THREAD_TYPE_SYSTEM = 1;
    public static final int MESSAGE_THREAD_TYPE_PRIVATE = 2;
    public static final int MESSAGE_THREAD_TYPE_GROUP = 3;

    public static final int MESSAGE_CONTENT_TYPE_TEXT = 1;
    public static final int MESSAGE_CONTENT_TYPE_IMAGE = 2;
    public static final int MESSAGE_CONTENT_TYPE_VOICE = 3;
    public static final int MESSAGE_CONTENT_TYPE_VIDEO = 4;
    public static final int MESSAGE_CONTENT_TYPE_EMOJI = 5;
    public static final int MESSAGE_CONTENT_TYPE_LOCATION = 6;
    public static final int MESSAGE_CONTENT_TYPE_CUSTOM = 7;

    /**
     * System message type codes; 1002 to 1004 have no constant here, so isPulse returns false for
     * them.
     */
    public static final int SYS_MESSAGE_TYPE_NOTIFICATION = 1000;
    public static final int SYS_MESSAGE_TYPE_FOLLOW = 1001;
    public static final int SYS_MESSAGE_TYPE_COMMENT = 1005;
    public static final int SYS_MESSAGE_TYPE_ATED = 1006;
    public static final int SYS_MESSAGE_TYPE_LIKE = 1007;
    public static final int SYS_MESSAGE_TYPE_FEED = 1008;
    public static final int SYS_MESSAGE_TYPE_FEEDS_RECOMMEND = 1009;
    public static final int SYS_MESSAGE_TYPE_FEEDS_AUTO_RECOMMEND = 1010;

    /**
     * Read states start at 1 while send states start at 0, so an unset int field of 0 reads as a
     * successful send but as no read state at all.
     */
    public static final int MESSAGE_READ_STATE_UNREAD = 1;
    public static final int MESSAGE_READ_STATE_READ = 2;
    public static final int OUT_MESSAGE_SEND_STATE_SUCCESS = 0;
    public static final int OUT_MESSAGE_SEND_STATE_ING = 1;
    public static final int OUT_MESSAGE_SEND_STATE_FAILED = 2;

    /**
     * True only for private threads (code 2); a group thread (3) or a system thread (1) gives
     * false.
     */
    public static boolean isChannel(@NonNull Message message) {
        return MESSAGE_THREAD_TYPE_PRIVATE == message.getThreadType();
    }

    /**
     * True only when the thread is a system thread (1) and the message type is one of the eight
     * SYS_MESSAGE_TYPE_* codes, which is every such constant in this class. Example: thread 1 with
     * type 1007 gives true; thread 1 with type 1002 gives false; thread 2 with type 1007 gives
     * false because the thread check fails first.
     */
    public static boolean isPulse(@NonNull Message message) {
        return MESSAGE_THREAD_TYPE_SYSTEM == message.getThreadType() &&
                (SYS_MESSAGE_TYPE_FOLLOW == message.getMessageType() ||
                        SYS_MESSAGE_TYPE_COMMENT == message.getMessageType() ||
                        SYS_MESSAGE_TYPE_NOTIFICATION == message.getMessageType() ||
                        SYS_MESSAGE_TYPE_FEED == message.getMessageType() ||
                        SYS_MESSAGE_TYPE_ATED == message.getMessageType() ||
                        SYS_MESSAGE_TYPE_FEEDS_RECOMMEND == message.getMessageType() ||
                        SYS_MESSAGE_TYPE_FEEDS_AUTO_RECOMMEND == message.getMessageType() ||
                        SYS_MESSAGE_TYPE_LIKE == message.getMessageType());

    }


    /**
     * No-argument constructor that fastjson uses before filling the fields from JSON.
     */
    public Message() {
    }

    @Override
    public String getId() {
        return id;
    }

    public String getClientId() {
        return clientId;
    }

    @Override
    public int getThreadType() {
        return threadType;
    }

    @Override
    public int getMessageContentType() {
        return messageContentType;
    }

    @Override
    public int getMessageType() {
        return messageType;
    }

    public String getNotification() {
        return notification;
    }

    public int getTime() {
        return time;
    }

    @Override
    public String getMessageContent() {
        return this.messageContent;
    }

    @Override
    public UserBrief getSender() {
        return sender;
    }

    @Override
    public String getReceiverId() {
        return receiverId;
    }

    public long getSyncId() {
        return syncId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setThreadType(int threadType) {
        this.threadType = threadType;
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

    public void setTime(int time) {
        this.time = time;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setSender(UserBrief sender) {
        this.sender = sender;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setSyncId(long syncId) {
        this.syncId = syncId;
    }

    /**
     * When the cache is empty, this calls MessageParser.parseContent(this); later calls return the
     * stored object. setMessageContent and setMessageContentType do not clear the cache, so after
     * changing either of them call setContent(null) to force a new parse. fastjson serialization
     * reads properties through getters, so serializing a Message also runs this parse.
     */
    @Override
    public MessageContentBase getContent() {
        if (content == null) {
            // parsed lazily from the raw message content
            content = MessageParser.parseContent(this);
        }

        return content;
    }

    /**
     * Replaces the cached parsed content directly; passing null makes the next getContent parse
     * messageContent again.
     */
    public void setContent(MessageContentBase content) {
        this.content = content;
    }

    /**
     * Single shared anonymous instance that has no payload fields of its own and returns a fixed
     * display text; because it is static, a setUs call on it is seen by every holder of it.
     */
    public static MessageContentBase EMPTY_CONTENT = new MessageContentBase() {
        @Override
        public String getDisplayText() {
            return "不识别的消息类型";
        }
    };

    /**
     * Base for all parsed payloads. It is abstract but declares no abstract method, so any
     * subclass that does not override getDisplayText returns the "Not implementation" placeholder.
     * MessageText and EMPTY_CONTENT are the only overrides shown.
     */
    public static abstract class MessageContentBase extends BaseBean {
        /**
         * The "us" key is shared by every payload shape; nothing in this class interprets its
         * value.
         */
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
     * Text payload whose display text is the "content" value itself, so a payload without that key
     * displays as null.
     */
    public static class MessageText extends MessageContentBase {
        @JSONField(name = "content")
        private String text;

        @Override
        public String getDisplayText() {
            return getText();
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Image payload; width and height stay 0 when their keys are absent.
     */
    public static class MessageImage extends MessageContentBase {
        @JSONField(name = "src")
        private String url;
        @JSONField(name = "width")
        private int width;
        @JSONField(name = "height")
        private int height;

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * Voice payload whose duration comes from the "seconds" key, so it is a whole number of
     * seconds.
     */
    public static class MessageVoice extends MessageContentBase {
        @JSONField(name = "src")
        private String url;
        @JSONField(name = "seconds")
        private int duration;

        public String getUrl() {
            return url;
        }

        public int getDuration() {
            return duration;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }

    /**
     * Video payload that shares the "src" and "seconds" keys with MessageVoice and adds a cover
     * image URL from "cover".
     */
    public static class MessageVideo extends MessageContentBase {
        @JSONField(name = "src")
        private String url;
        @JSONField(name = "cover")
        private String coverUrl;
        @JSONField(name = "seconds")
        private int duration;

        public String getUrl() {
            return url;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getDuration() {
            return duration;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }

    /**
     * Emoji payload that carries both a text form and an image URL; it keeps the default display
     * text.
     */
    public static class MessageEmoji extends MessageContentBase {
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
     * Latitude and longitude are held as float, which keeps about seven significant digits. A
     * longitude such as 121.47370 therefore keeps only about four to five decimal places.
     */
    public static class MessageLocation extends MessageContentBase {
        @JSONField(name = "lat")
        private float lat;
        @JSONField(name = "lng")
        private float lng;
        @JSONField(name = "address")
        private String address;

        public float getLat() {
            return lat;
        }

        public float getLng() {
            return lng;
        }

        public String getAddress() {
            return this.address;
        }

        public void setLat(float lat) {
            this.lat = lat;
        }

        public void setLng(float lng) {
            this.lng = lng;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * System notification payload with a title from "message_title" and a body from "message".
     */
    public static class CustomSystemNotification extends MessageContentBase {
        @JSONField(name = "message_title")
        private String title;
        @JSONField(name = "message")
        private String message;


        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }

    /**
     * Follow payload: the user who followed, plus its own int "ct" value, which is separate from
     * the outer Message time.
     */
    public static class CustomFriendFollow extends MessageContentBase {
        @JSONField(name = "user")
        private UserBrief user;
        @JSONField(name = "ct")
        private int time;

        public UserBrief getUser() {
            return user;
        }

        public int getTime() {
            return time;
        }

        public void setUser(UserBrief user) {
            this.user = user;
        }

        public void setTime(int time) {
            this.time = time;
        }


    }

    /**
     * Comment payload: the commenter, the feed id ("feed_uid"), the feed's own text
     * ("feed_content"), a photo URL and the comment text ("content").
     */
    public static class CustomFriendComment extends MessageContentBase {
        @JSONField(name = "user")
        private UserBrief userBrief;
        @JSONField(name = "feed_uid")
        private String feedId;
        @JSONField(name = "feed_content")
        private String feedContent;
        @JSONField(name = "photo")
        private String photoUrl;
        @JSONField(name = "content")
        private String content;
        @JSONField(name = "ct")
        private int time;


        public UserBrief getUserBrief() {
            return userBrief;
        }

        public String getFeedId() {
            return feedId;
        }

        public String getFeedContent() {
            return feedContent;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getContent() {
            return content;
        }

        public int getTime() {
            return time;
        }

        public void setUserBrief(UserBrief userBrief) {
            this.userBrief = userBrief;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public void setFeedContent(String feedContent) {
            this.feedContent = feedContent;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }

    /**
     * Same shape as CustomFriendComment, without the comment text.
     */
    public static class CustomFriendLike extends MessageContentBase {
        @JSONField(name = "user")
        private UserBrief userBrief;
        @JSONField(name = "feed_uid")
        private String feedId;
        @JSONField(name = "feed_content")
        private String feedContent;
        @JSONField(name = "photo")
        private String photoUrl;
        @JSONField(name = "ct")
        private int time;


        public UserBrief getUserBrief() {
            return userBrief;
        }

        public String getFeedId() {
            return feedId;
        }

        public String getFeedContent() {
            return feedContent;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public int getTime() {
            return time;
        }

        public void setUserBrief(UserBrief userBrief) {
            this.userBrief = userBrief;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public void setFeedContent(String feedContent) {
            this.feedContent = feedContent;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }

    /**
     * Mention payload; unlike CustomFriendComment, feedContent here is bound to the "content" key
     * rather than "feed_content".
     */
    public static class CustomFriendAt extends MessageContentBase {
        @JSONField(name = "user")
        private UserBrief userBrief;
        @JSONField(name = "feed_uid")
        private String feedId;
        @JSONField(name = "content")
        private String feedContent;
        @JSONField(name = "photo")
        private String photoUrl;
        @JSONField(name = "ct")
        private int time;


        public UserBrief getUserBrief() {
            return userBrief;
        }

        public String getFeedId() {
            return feedId;
        }

        public String getFeedContent() {
            return feedContent;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public int getTime() {
            return time;
        }

        public void setUserBrief(UserBrief userBrief) {
            this.userBrief = userBrief;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public void setFeedContent(String feedContent) {
            this.feedContent = feedContent;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }

    /**
     * Holds nothing beyond the inherited us value and uses the default display text.
     */
    public static class CustomFeed extends MessageContentBase {

    }

    /**
     * Likewise holds only the inherited us value.
     */
    public static class CustomFeedRecommend extends MessageContentBase {
    }

}
