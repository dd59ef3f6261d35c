/*
 * Copies the content's URL to the system clipboard as plain text and then reports COPY_LINK
 * success; the work is posted through ThreadHelper.runOnMain, so it may run after share has
 * already returned true.
 */
package com.belrerex.wemeet.share.platform.internal;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;

import com.belrerex.wemeet.share.content.ShareContent;
import com.belrerex.wemeet.share.core.SharePlatform;
import com.belrerex.wemeet.share.core.PlatformShare;
import com.belrerex.wemeet.share.core.ShareProfile;
import com.belrerex.wemeet.share.core.ThreadHelper;
import com.belrerex.wemeet.share.core.ShareListener;

/**
 * 复制链接到剪切板
 */
public class CopyLinkShareProxy extends PlatformShare {
    @Override
    public void init(Activity activity, ShareProfile profile) {
        super.init(activity, profile);
    }

    @Override
    public boolean share(final ShareContent content, final ShareListener listener) {
        ThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Unlike the browser proxy, no activity check is made here. Success is reported
                // right after setPrimaryClip, and "Label" is only the clip's description text.
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Activity.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", content.getUrl()));
                listener.onSuccess(SharePlatform.COPY_LINK);
            }
        });
        return true;
    }
}
