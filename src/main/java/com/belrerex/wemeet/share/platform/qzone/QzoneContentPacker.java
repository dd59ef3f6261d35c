/*
 * Builds the Bundle for the QQ zone share call from a ShareContent. Only WEB_PAGE content is
 * mapped; any other type yields an empty Bundle.
 */
package com.belrerex.wemeet.share.platform.qzone;

import android.os.Bundle;
import android.text.TextUtils;

import com.belrerex.wemeet.share.content.ImageContent;
import com.belrerex.wemeet.share.content.ShareContent;
import com.belrerex.wemeet.share.content.WebPageContent;

import java.util.ArrayList;

/**
 * 根据content type打包bundle
 */
public class QzoneContentPacker {
    private ShareContent shareContent;

    QzoneContentPacker(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    private Bundle getWebpageBundle() {
        // The cast is reached only through getBundle's WEB_PAGE case.
        WebPageContent content = (WebPageContent) shareContent;
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", content.getTitle());
        params.putString("summary", content.getDescription());
        params.putString("targetUrl", content.getUrl());
        // Unlike the QQ packer, imageUrl goes in as a one-element string list, so a path a/b.png
        // becomes [a/b.png]. The key is omitted when there is no image or the path is empty.
        ImageContent imageContent = content.getImage();
        if (imageContent != null) {
            String imageUrl = imageContent.getPath();
            if (!TextUtils.isEmpty(imageUrl)) {
                ArrayList<String> transform = new ArrayList<>();
                transform.add(imageUrl);
                params.putStringArrayList("imageUrl", transform);
            }
        }
        // appName again takes the fallback title. No cflag is put here, only the fields shared
        // with the QQ packer.
        params.putString("appName", content.getFallbackTitle());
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
