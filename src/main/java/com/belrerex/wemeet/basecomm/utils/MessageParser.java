/*
 * Turns the raw JSON content of a chat or system message into a typed Message content object, and
 * builds the link a push notification opens for that message. parseContent picks the target class
 * first by thread type, then by content type in private threads or message type in system threads,
 * and parses with fastjson. buildPushUrl appends identifiers to a base link; for system messages
 * it reads them from getContent(), so that object must be what parseContent produced for the same
 * message type. Both work only through the ParsableMessage interface.
 */
package com.belrerex.wemeet.basecomm.utils;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.basecomm.entity.Message;
import com.belrerex.wemeet.basecomm.entity.UserBrief;

import io.reactivex.annotations.NonNull;

public final class MessageParser {

    /**
     * The view of a message that both methods need: the type getters choose the branch,
     * getMessageContent is the raw JSON, and getContent is the parsed object.
     */
    public interface ParsableMessage {

        int getThreadType();

        int getMessageType();

        String getId();

        String getReceiverId();

        UserBrief getSender();

        int getMessageContentType();

        String getMessageContent();

        Message.MessageContentBase getContent();
    }

    // todo 增加消息类型后这里要处理
    public static Message.MessageContentBase parseContent(final ParsableMessage message) {
        Message.MessageContentBase content = null;
        if (Message.MESSAGE_THREAD_TYPE_PRIVATE == message.getThreadType()) {
            switch (message.getMessageContentType()) {
                case Message.MESSAGE_CONTENT_TYPE_IMAGE: {
                    content = JSONObject.toJavaObject(JSON.parseObject(message.getMessageContent()), Message.MessageImage.class);
                }
                break;
                case Message.MESSAGE_CONTENT_TYPE_VOICE: {
                    content = JSONObject.toJavaObject(JSON.parseObject(message.getMessageContent()), Message.MessageVoice.class);
                }
                break;
                case Message.MESSAGE_CONTENT_TYPE_VIDEO: {
                    content = JSONObject.toJavaObject(JSON.parseObject(message.getMessageContent()), Message.MessageVideo.class);
                }
                break;
                case Message.MESSAGE_CONTENT_TYPE_EMOJI: {
                    content = JSONObject.toJavaObject(JSON.parseObject(message.getMessageContent()), Message.MessageEmoji.class);
                }
                break;
                case Message.MESSAGE_CONTENT_TYPE_LOCATION: {
                    content = JSONObject.toJavaObject(JSON.parseObject(message.getMessageContent()), Message.MessageLocation.class);
                }
                break;
                default: {
                    content = JSONObject.toJavaObject(JSON.parseObject(message.getMessageContent()), Message.MessageText.class);
                }
                break;
            }
        } else if (Message.MESSAGE_THREAD_TYPE_SYSTEM == message.getThreadType()) {
            // System messages switch on getMessageType, not on the content type, and the two
            // recommend types share CustomFeedRecommend.
            switch (message.getMessageType()) {
                case Message.SYS_MESSAGE_TYPE_FOLLOW: {
                    content = JSONObject.toJavaObject(JSON.parseObject(message.getMessageContent()), Message.CustomFriendFollow.class);
                }
                break;
                case Message.SYS_MESSAGE_TYPE_COMMENT: {
                    content = JSONObject.toJavaObject(JSON.parseObject(message.getMessageContent()), Message.CustomFriendComment.class);
                }
                break;
                case Message.SYS_MESSAGE_TYPE_ATED: {
                    content = JSONObject.toJavaObject(JSON.parseObject(message.getMessageContent()), Message.CustomFriendAt.class);
                }
                break;
                case Message.SYS_MESSAGE_TYPE_LIKE: {
                    content = JSONObject.toJavaObject(JSON.parseObject(message.getMessageContent()), Message.CustomFriendLike.class);
                }
                break;
                case Message.SYS_MESSAGE_TYPE_FEED: {
                    content = JSONObject.toJavaObject(JSON.parseObject(message.getMessageContent()), Message.CustomFeed.class);
                }
                break;
                case Message.SYS_MESSAGE_TYPE_FEEDS_RECOMMEND:
                case Message.SYS_MESSAGE_TYPE_FEEDS_AUTO_RECOMMEND: {
                    content = JSONObject.toJavaObject(JSON.parseObject(message.getMessageContent()), Message.CustomFeedRecommend.class);
                }
                break;
                case Message.SYS_MESSAGE_TYPE_NOTIFICATION: {
                    content = JSONObject.toJavaObject(JSON.parseObject(message.getMessageContent()), Message.CustomSystemNotification.class);
                }
                break;
            }
        }
        return content == null ? Message.EMPTY_CONTENT : content;
    }

    /**
     * Appends from, message_uid, thread_type, message_type and receiver_uid to us, then user_uid
     * and feed_uid as the message kind allows. For example, us "a/b" with id m1 becomes
     * "a/b?from=push&message_uid=m1&…". An empty or null us passes unchanged through every
     * appendParam call, so that same value is returned.
     */
    public static String buildPushUrl(@NonNull ParsableMessage message, String us) {
        String url = UrlUtils.appendParam(us, "from", "push");
        url = UrlUtils.appendParam(url, "message_uid", message.getId());
        url = UrlUtils.appendParam(url, "thread_type", String.valueOf(message.getThreadType()));
        url = UrlUtils.appendParam(url, "message_type", String.valueOf(message.getMessageType()));
        url = UrlUtils.appendParam(url, "receiver_uid", message.getReceiverId());
        // Private messages take user_uid from the sender and add nothing when the sender is null.
        if (Message.MESSAGE_THREAD_TYPE_PRIVATE == message.getThreadType() && null != message.getSender()) {
            url = UrlUtils.appendParam(url, "user_uid", message.getSender().getUid());
        } else if (Message.MESSAGE_THREAD_TYPE_SYSTEM == message.getThreadType()) {
            // Each cast below needs getContent to be the class parseContent returns for that type;
            // a different object throws ClassCastException, and a null user inside the content
            // throws NullPointerException.
            switch (message.getMessageType()) {
                case Message.SYS_MESSAGE_TYPE_FOLLOW: {
                    Message.CustomFriendFollow followMessage = (Message.CustomFriendFollow) message.getContent();
                    url = UrlUtils.appendParam(url, "user_uid", followMessage.getUser().getUid());
                }
                break;
                case Message.SYS_MESSAGE_TYPE_COMMENT: {
                    Message.CustomFriendComment commentMessage = (Message.CustomFriendComment) message.getContent();
                    url = UrlUtils.appendParam(url, "user_uid", commentMessage.getUserBrief().getUid());
                    url = UrlUtils.appendParam(url, "feed_uid", commentMessage.getFeedId());
                }
                break;
                case Message.SYS_MESSAGE_TYPE_ATED: {
                    Message.CustomFriendAt commentMessage = (Message.CustomFriendAt) message.getContent();
                    url = UrlUtils.appendParam(url, "user_uid", commentMessage.getUserBrief().getUid());
                    url = UrlUtils.appendParam(url, "feed_uid", commentMessage.getFeedId());
                }
                break;
                case Message.SYS_MESSAGE_TYPE_LIKE: {
                    Message.CustomFriendLike likeMessage = (Message.CustomFriendLike) message.getContent();
                    url = UrlUtils.appendParam(url, "user_uid", likeMessage.getUserBrief().getUid());
                    url = UrlUtils.appendParam(url, "feed_uid", likeMessage.getFeedId());
                }
                break;
                case Message.SYS_MESSAGE_TYPE_FEED: {
                    // The feed id is the uid query parameter of the content's us link. If parsing
                    // throws, the exception is dropped and feed_uid is left out. A link without
                    // uid appends the text null.
                    Message.CustomFeed feedMessage = (Message.CustomFeed) message.getContent();
                    Uri uri = null;
                    try {
                        uri = Uri.parse(feedMessage.getUs());
                    } catch (Exception e) {
                    }
                    if (null != uri) {
                        url = UrlUtils.appendParam(url, "feed_uid", uri.getQueryParameter("uid"));
                    }
                }
                break;
                case Message.SYS_MESSAGE_TYPE_FEEDS_RECOMMEND:
                case Message.SYS_MESSAGE_TYPE_FEEDS_AUTO_RECOMMEND: {
                    // Same extraction as the feed case, used for both recommend types.
                    Message.CustomFeedRecommend feedMessage = (Message.CustomFeedRecommend) message.getContent();
                    Uri uri = null;
                    try {
                        uri = Uri.parse(feedMessage.getUs());
                    } catch (Exception ignored) {
                    }
                    if (null != uri) {
                        url = UrlUtils.appendParam(url, "feed_uid", uri.getQueryParameter("uid"));
                    }
                }
                break;
                // Notifications add nothing beyond the common parameters.
                case Message.SYS_MESSAGE_TYPE_NOTIFICATION:
                break;
            }
        }
        return url;
    }
}
