// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent), which no registry serves. Only the
// calls the share proxies make: shareToQQ/shareToQzone hand the share bundle to the QQ app with
// startActivityForResult (request codes 10103/10104), and onActivityResultData turns the result
// into the listener's onComplete, onCancel or onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Sends the share bundle to the QQ app by package with startActivityForResult. The caller's
 * onActivityResult must pass the result to onActivityResultData before the listener hears of it,
 * and a failed start reaches the listener as onError with code -1.
 */
public class Tencent {
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    static final String EXTRA_ERROR_CODE = "tencent_error_code";
    static final String EXTRA_ERROR_MESSAGE = "tencent_error_message";

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        if (appId == null || appId.isEmpty() || context == null) {
            return null;
        }
        return new Tencent(appId, context.getApplicationContext());
    }

    public String getAppId() {
        return appId;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, listener, REQUEST_QQ_SHARE, "to_qq");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, listener, REQUEST_QZONE_SHARE, "to_qzone");
    }

    private void send(Activity activity, Bundle params, IUiListener listener, int requestCode, String target) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtras(params == null ? new Bundle() : params);
        intent.putExtra("share_target", target);
        intent.putExtra("appid", appId);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(new UiError(-1, e.getMessage(), null));
            }
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode == Activity.RESULT_OK) {
            int errorCode = data == null ? 0 : data.getIntExtra(EXTRA_ERROR_CODE, 0);
            if (errorCode != 0) {
                listener.onError(new UiError(errorCode, data.getStringExtra(EXTRA_ERROR_MESSAGE), null));
            } else {
                listener.onComplete(data == null ? null : data.getExtras());
            }
        } else {
            listener.onCancel();
        }
        return true;
    }
}
