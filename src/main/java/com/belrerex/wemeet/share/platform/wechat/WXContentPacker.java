/*
 * Builds a WeChat SendMessageToWX request from a ShareContent. Only web page content is supported,
 * and getReq returns null for every other type. The scene is read from getScene, which a subclass
 * overrides to send the same message to a different scene.
 */
package com.belrerex.wemeet.share.platform.wechat;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.belrerex.wemeet.share.content.ShareContent;
import com.belrerex.wemeet.share.content.WebPageContent;

/**
 * 根据content type打包object
 */
public class WXContentPacker {
    protected ShareContent shareContent;

    protected WXContentPacker(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * Appends the current time in milliseconds to the type to form a per-request transaction id;
     * for example, type "webpage" at time 12345 gives "webpage12345", and a null type gives only
     * the digits.
     */
    private String buildTransaction(final String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return type + System.currentTimeMillis();
    }

    /**
     * This is the scene the base packer sends; WXTimelineContentPacker overrides it.
     */
    protected int getScene() {
        return 0;
    }

    protected SendMessageToWX.Req getWebpageReq() {
        WebPageContent content = (WebPageContent) shareContent;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content.getTitle();
        msg.description = content.getDescription();
        // Thumbnail bytes are attached only when the image exists and holds at least one byte;
        // otherwise thumbData stays unset.
        if(content.getImage()!=null) {
            byte[] imageBytes = content.getImage().getBytes();
            if (imageBytes!=null && imageBytes.length > 0) {
                msg.thumbData = imageBytes;
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // getScene is called virtually, so a subclass changes only the destination and not the
        // message.
        req.scene = getScene();
        return req;
    }

    public SendMessageToWX.Req getReq() {
        switch (shareContent.getContentType()) {
            case WEB_PAGE:
                return getWebpageReq();
            default:
                return null;
        }
    }
}
