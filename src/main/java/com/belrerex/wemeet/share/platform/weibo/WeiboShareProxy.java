/*
 * Connects the app's PlatformShare contract to the Weibo SDK. init installs the SDK once per proxy
 * instance and then builds a share handler for the given activity on every call. share packs the
 * content, stores a callback that wraps the listener, and passes the message to that handler. The
 * result comes back through onNewIntent, which hands the intent and the stored callback to the
 * handler. release drops both, after which onNewIntent ignores intents. share dereferences
 * shareHandler directly, so init must run first.
 */
package com.belrerex.wemeet.share.platform.weibo;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.belrerex.wemeet.share.content.ShareContent;
import com.belrerex.wemeet.share.core.ErrorCode;
import com.belrerex.wemeet.share.core.PlatformShare;
import com.belrerex.wemeet.share.core.ShareListener;
import com.belrerex.wemeet.share.core.SharePlatform;
import com.belrerex.wemeet.share.core.ShareProfile;
import com.belrerex.wemeet.share.core.ThreadHelper;

public class WeiboShareProxy extends PlatformShare {
    private WbShareHandler shareHandler;
    private WbShareCallback wbShareCallback;
    /**
     * Per-instance flag, so each new proxy object installs the SDK again on its first init.
     */
    private boolean inited = false;

    /**
     * A null listener is tolerated in every branch. Success and cancel notify the listener on
     * whichever thread the SDK calls back on. Failure is posted through ThreadHelper.runOnMain,
     * and its error is built from the ShareFailed error code's message.
     */
    private WbShareCallback getShareCallback(final ShareListener listener) {
        return new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                if (listener != null) {
                    listener.onSuccess(SharePlatform.WEIBO);
                }
            }

            @Override
            public void onWbShareCancel() {
                if (listener != null) {
                    listener.onCancel(SharePlatform.WEIBO);
                }
            }

            @Override
            public void onWbShareFail() {
                ThreadHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onError(SharePlatform.WEIBO, new Throwable(ErrorCode.ShareFailed.getMessage()));
                        }
                    }
                });
            }
        };
    }

    @Override
    public void init(Activity activity, ShareProfile profile) {
        super.init(activity, profile);
        if (!inited) {
            // At least two extras are needed: the first is read as the package name and the second
            // as the secret. With fewer extras, both stay empty.
            String securityPackageName = "", secret = "";
            if (profile.extras != null && profile.extras.length >= 2) {
                securityPackageName = profile.extras[0];
                secret = profile.extras[1];
            }
            WbSdk.install(activity.getApplicationContext(), new AuthInfo(activity.getApplicationContext(), profile.appId, securityPackageName, secret));
            inited = true;
        }

        // The handler is rebuilt on every init so that it is bound to the current activity, even
        // when the SDK was already installed.
        shareHandler = new WbShareHandler(activity);
        shareHandler.registerApp();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Results that arrive before share or after release have no handler or callback and are
        // dropped.
        if (shareHandler != null && wbShareCallback != null) {
            shareHandler.doResultIntent(intent, wbShareCallback);
        }
    }

    @Override
    public void release() {
        shareHandler = null;
        wbShareCallback = null;
    }

    @Override
    public boolean share(ShareContent content, ShareListener listener) {
        WeiboContentPacker contentPacker = new WeiboContentPacker(content);
        // This replaces any earlier callback, so only the most recent listener receives results.
        // It is stored even when nothing ends up being sent.
        wbShareCallback = getShareCallback(listener);
        WeiboMultiMessage message = contentPacker.getMessage();
        // Returns true without sending and without notifying the listener when the content type is
        // unsupported or the weakly held activity is gone or finishing.
        if (message == null || mWeakAct.get() == null || mWeakAct.get().isFinishing()) {
            return true;
        }
        shareHandler.shareMessage(message, true);
        return true;
    }
}
