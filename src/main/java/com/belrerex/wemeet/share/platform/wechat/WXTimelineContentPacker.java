/*
 * Reuses the WeChat web page packing unchanged and only overrides getScene, so the request targets
 * SendMessageToWX.Req.WXSceneTimeline.
 */
package com.belrerex.wemeet.share.platform.wechat;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.belrerex.wemeet.share.content.ShareContent;

/**
 * 根据content type打包object
 */
public class WXTimelineContentPacker extends WXContentPacker {
    WXTimelineContentPacker(ShareContent shareContent) {
        super(shareContent);
    }

    @Override
    protected int getScene() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }
}
