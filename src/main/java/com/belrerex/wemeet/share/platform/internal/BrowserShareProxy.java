/*
 * Opens the content's URL through an ACTION_VIEW intent in whatever installed app can handle it,
 * then reports success, or an error when no app resolves the intent.
 */
package com.belrerex.wemeet.share.platform.internal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belrerex.wemeet.share.content.ShareContent;
import com.belrerex.wemeet.share.core.SharePlatform;
import com.belrerex.wemeet.share.core.PlatformShare;
import com.belrerex.wemeet.share.core.ShareProfile;
import com.belrerex.wemeet.share.core.ShareListener;

/**
 * 用系统browser打开分享
 */
public class BrowserShareProxy extends PlatformShare {
    @Override
    public void init(Activity activity, ShareProfile profile) {
        super.init(activity, profile);
    }

    @Override
    public boolean share(final ShareContent content, final ShareListener listener) {
        // The weak activity reference is checked first, so no intent starts from a collected or
        // finishing activity; in that case neither listener callback fires.
        if (mWeakAct.get() != null && !mWeakAct.get().isFinishing()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(content.getUrl()));
            // resolveActivity returns null when no app can view the URI, so the error branch runs
            // instead of startActivity throwing ActivityNotFoundException.
            if(intent.resolveActivity(getContext().getPackageManager())!=null) {
                mWeakAct.get().startActivity(intent);
                listener.onSuccess(SharePlatform.BROWSER);
            }else{
                listener.onError(SharePlatform.BROWSER,new Throwable("找不到浏览器"));
            }
        }
        // Returns true on every path, including when nothing was launched.
        return true;
    }
}
