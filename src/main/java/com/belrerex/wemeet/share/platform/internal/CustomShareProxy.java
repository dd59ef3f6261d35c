/*
 * Does no sharing of its own: on the main thread it reports success for the profile's platform, so
 * the listener's onSuccess is the whole effect.
 */
package com.belrerex.wemeet.share.platform.internal;

import android.app.Activity;

import com.belrerex.wemeet.share.content.ShareContent;
import com.belrerex.wemeet.share.core.PlatformShare;
import com.belrerex.wemeet.share.core.ShareProfile;
import com.belrerex.wemeet.share.core.ThreadHelper;
import com.belrerex.wemeet.share.core.ShareListener;

/**
 * 自定义分享界面。
 */
public class CustomShareProxy extends PlatformShare {
    @Override
    public void init(Activity activity, ShareProfile profile) {
        super.init(activity, profile);
    }

    @Override
    public boolean share(final ShareContent content, final ShareListener listener) {
        ThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                // The callback is skipped when the activity is gone or finishing.
                // mProfile.platform is passed back as given rather than a fixed constant.
                if (mWeakAct.get() != null && !mWeakAct.get().isFinishing()) {
                    listener.onSuccess(mProfile.platform);
                }
            }
        });
        return true;
    }
}
