/*
 * Turns a ShareContent into the key/value Bundle that the QQ share call takes. Only WEB_PAGE
 * content is mapped, and every other content type yields an empty Bundle.
 */
package com.belrerex.wemeet.share.platform.qq;

import android.os.Bundle;
import android.text.TextUtils;

import com.belrerex.wemeet.share.content.ShareContent;
import com.belrerex.wemeet.share.content.WebPageContent;

/**
 * 根据content type打包bundle
 */
public class QQContentPacker {
    private ShareContent shareContent;

    QQContentPacker(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    private Bundle getWebpageBundle() {
        // The cast relies on getContentType() having returned WEB_PAGE, which is the only case in
        // which getBundle calls this method.
        WebPageContent content = (WebPageContent) shareContent;
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", content.getTitle());
        params.putString("summary", content.getDescription());
        params.putString("targetUrl", content.getUrl());
        // imageUrl is set only when an image exists and its path is non-empty, so a missing image
        // leaves the key out of the bundle.
        if(content.getImage()!=null) {
            String imageUrl = content.getImage().getPath();
            if (!TextUtils.isEmpty(imageUrl)) {
                params.putString("imageUrl", imageUrl);
            }
        }
        // appName takes the fallback title. req_type and cflag are fixed values sent with every
        // web page share.
        params.putString("appName", content.getFallbackTitle());
        params.putInt("cflag", 0x02);
        return params;
    }

    public Bundle getBundle(){
        switch (shareContent.getContentType()) {
            case WEB_PAGE:
                return getWebpageBundle();
            default:
                return new Bundle();
        }
    }
}
