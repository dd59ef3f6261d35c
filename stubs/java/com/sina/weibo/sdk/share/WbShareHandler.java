// Stand-in for the Weibo share SDK 4.x (com.sina.weibo.sdk), which no registry serves in this API
// (the served 11.x SDK has another one): hands the message to the Weibo app and reads its result intent
// (extra "_weibo_resp_errcode": 0 success, 1 cancel, anything else failure).
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Hands the message to the Weibo app as a plain ACTION_SEND intent and maps the result extra to
 * the callback. clientOnly is ignored, whereas the real SDK uses it to decide whether a web share
 * may stand in when the app is missing.
 */
public class WbShareHandler {
    public static final String EXTRA_RESP_CODE = "_weibo_resp_errcode";
    public static final int RESP_OK = 0;
    public static final int RESP_CANCEL = 1;
    public static final int RESP_FAIL = 2;

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!registered || message == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WbSdk.WEIBO_PACKAGE);
        intent.putExtra("_weibo_appkey", WbSdk.getAuthInfo().getAppKey());
        intent.putExtra("_weibo_callback_package", activity.getPackageName());
        if (message.textObject != null) {
            intent.putExtra(Intent.EXTRA_TEXT, message.textObject.text);
        }
        if (message.mediaObject != null) {
            intent.putExtra("_weibo_webpage_url", message.mediaObject.actionUrl);
            intent.putExtra("_weibo_webpage_title", message.mediaObject.title);
            intent.putExtra("_weibo_webpage_thumb", message.mediaObject.thumbData);
        }
        activity.startActivity(intent);
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(EXTRA_RESP_CODE)) {
            return;
        }
        int code = intent.getIntExtra(EXTRA_RESP_CODE, RESP_FAIL);
        if (code == RESP_OK) {
            callback.onWbShareSuccess();
        } else if (code == RESP_CANCEL) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
