/*
 * Handles broadcasts registered by the API object it wraps and routes each one to that object's
 * installer or callback. A finished system download leads to installation or to error code 1006. A
 * result message from the target app is passed on as code 1, or as 1001 when it is unusable.
 */
package com.elbebex.auth.app;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.wifi.openapi.common.log.WkLog;

import java.util.HashMap;

final class AuthDownloadReceiver extends BroadcastReceiver {
    final WkAuthApiImpl authApi;

    AuthDownloadReceiver(WkAuthApiImpl api) {
        super();
        this.authApi = api;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        WkLog.d("get action " + action);
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            HashMap<String, String> map = AuthStats.buildParams("param", WkAuthApiImpl.buildParamsJson(authApi.mReq));
            AuthStats.onEvent(AuthStats.EVENT_DOWNLOAD_COMPLETE, map);
            long getId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            long reqId = WkAuthApiImpl.getDownloadId(authApi.activity);
            int state = authApi.queryDownloadStatus();
            // Both IDs must match, so completions of unrelated downloads are ignored; the stored
            // ID is the one saved when this SDK enqueued its APK.
            if (reqId == getId && state == DownloadManager.STATUS_SUCCESSFUL) {
                authApi.installDownloadedApk();
            } else if (reqId == getId) {
                authApi.callback.onResult(1006, null);
            }
        }
        // 支付回调
        if (action.equals("wifi.intent.action.AUTHSDK_MESSAGE")) {
            String extras = (String) intent.getExtras().getSerializable("auth_sdk_code");
            // A missing code, or one of 10 characters or fewer, counts as failure: a 10-character
            // string yields 1001, while an 11-character string yields 1 with the string.
            if (TextUtils.isEmpty(extras) || extras.length() <= 10) {
                authApi.callback.onResult(1001, null);
            } else {
                authApi.callback.onResult(1, extras);
            }
        }
    }
}
