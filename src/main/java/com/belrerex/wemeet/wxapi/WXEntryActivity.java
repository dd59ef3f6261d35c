/*
 * Receives the WeChat SDK's callback intents, both at creation and when a new intent reaches a
 * running instance, and hands them to the shared API object in WXShareProxy.api, which calls back
 * onReq or onResp. onResp looks up the WXShareProxy registered with the share manager under its
 * class name. If that proxy has both a listener and a profile, onResp reports success, cancel or
 * error for the profile's platform. Each callback, and each intent the API does not handle, ends
 * in finish(), so the activity shows nothing of its own.
 */
package com.belrerex.wemeet.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrerex.wemeet.share.core.PlatformShare;
import com.belrerex.wemeet.share.core.ShareListener;
import com.belrerex.wemeet.share.core.ShareRuntime;
import com.belrerex.wemeet.share.platform.wechat.WXShareProxy;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat returns its share result to this activity; the result goes to the listener that
 * WXShareProxy kept for the share in progress.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest callback rather than the intent the activity
        // was created with.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // With no API object, or an intent it does not handle, no callback will come, so the
        // activity closes at once.
        if (WXShareProxy.api == null || !WXShareProxy.api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WXShareProxy proxy = null;
        // The runtime may be absent, or the registered share missing or of another type; in each
        // case proxy stays null, no listener is told and the activity still finishes.
        if (ShareRuntime.getInstance() != null) {
            PlatformShare share = ShareRuntime.getInstance().manager.shares
                    .get(WXShareProxy.class.getName());
            if (share instanceof WXShareProxy) {
                proxy = (WXShareProxy) share;
            }
        }
        ShareListener listener = proxy == null ? null : proxy.getListener();
        if (listener != null && proxy.getProfile() != null) {
            // Every errCode other than OK and user cancel counts as an error, with resp.errStr as
            // the Throwable's message.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onSuccess(proxy.getProfile().platform);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                listener.onCancel(proxy.getProfile().platform);
            } else {
                listener.onError(proxy.getProfile().platform, new Throwable(resp.errStr));
            }
        }
        finish();
    }
}
