/*
 * Turns a ShareContent into a Weibo SDK multi-message. Only web-page content is packed; any other
 * content type yields null. getMessage dispatches on the content type, and the web-page path
 * builds a WebpageObject and a TextObject from the same title and URL and attaches both to one
 * message.
 */
package com.belrerex.wemeet.share.platform.weibo;

import android.text.TextUtils;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.utils.Utility;
import com.belrerex.wemeet.share.content.ShareContent;
import com.belrerex.wemeet.share.content.WebPageContent;

/**
 * 默认的内容打包工具
 */
public class WeiboContentPacker {
    private ShareContent shareContent;

    WeiboContentPacker(ShareContent content) {
        shareContent = content;
    }

    /**
     * This casts shareContent to WebPageContent, so it is only reached through the WEB_PAGE case
     * of getMessage. Every call draws a fresh GUID for identify, so two calls on the same content
     * produce different ids.
     */
    private WeiboMultiMessage getWebpageMessage() {
        WebPageContent content = (WebPageContent) shareContent;
        WebpageObject mediaObject = new WebpageObject();
        if (!TextUtils.isEmpty(content.getUrl())) {
            mediaObject.actionUrl = content.getUrl();
        }
        mediaObject.identify = Utility.generateGUID();
        mediaObject.description = content.getDescription();
        // The thumbnail is set only when an image exists and its bytes are non-null and non-empty;
        // otherwise thumbData keeps the SDK default.
        if (content.getImage() != null) {
            byte[] bytes = content.getImage().getBytes();
            if (bytes != null && bytes.length > 0) {
                mediaObject.thumbData = bytes;
            }
        }

        // The title fills three slots: the media title, the media default text and the text
        // object's text.
        mediaObject.title = content.getTitle();
        mediaObject.defaultText = content.getTitle();


        TextObject textObject = new TextObject();
        textObject.text = content.getTitle();
        textObject.actionUrl = content.getUrl();

        WeiboMultiMessage message = new WeiboMultiMessage();
        message.mediaObject = mediaObject;
        message.textObject = textObject;
        message.msgType = 1;

        return message;

    }

    /**
     * Returns null for every content type other than WEB_PAGE, so callers must check for null
     * before sending.
     */
    public WeiboMultiMessage getMessage() {
        switch (shareContent.getContentType()) {
            case WEB_PAGE:
                return getWebpageMessage();
        }
        return null;
    }
}
