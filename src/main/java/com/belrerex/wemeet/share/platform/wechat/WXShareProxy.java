/*
 * Sends share requests to WeChat through a static IWXAPI that is created and registered once with
 * the app id from the first init. share picks the plain packer for the WECHAT platform and the
 * timeline packer for any other profile platform, stores the listener, and sends the request. No
 * outcome is reported here; the stored listener is only exposed through getListener.
 */
package com.belrerex.wemeet.share.platform.wechat;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belrerex.wemeet.share.content.ShareContent;
import com.belrerex.wemeet.share.core.SharePlatform;
import com.belrerex.wemeet.share.core.PlatformShare;
import com.belrerex.wemeet.share.core.ShareProfile;
import com.belrerex.wemeet.share.core.ShareListener;

/**
 * wechat代理类
 * 接口都在这里实现
 */

public class WXShareProxy extends PlatformShare {
    private ShareListener listener;
    public static IWXAPI api;

    public IWXAPI getApi() {
        return api;
    }

    public ShareListener getListener() {
        return listener;
    }

    @Override
    public void init(Activity activity, ShareProfile profile) {
        super.init(activity, profile);
        // 初始化api
        if (api == null) {
            api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), profile.appId);
            api.registerApp(profile.appId);
        }
    }

    @Override
    public void release() {
        listener = null;
    }

    @Override
    public boolean share(ShareContent content, ShareListener listener) {
        // Any platform other than WECHAT, not only a timeline one, falls through to
        // WXTimelineContentPacker.
        WXContentPacker packer = getProfile().platform == SharePlatform.WECHAT?new WXContentPacker(content):new WXTimelineContentPacker(content);
        // The listener is stored before sending so that getListener can return it once the answer
        // is handled; release sets it back to null.
        this.listener = listener;
        SendMessageToWX.Req req = packer.getReq();
        // A null request, from non-web-page content, or a missing or finishing activity skips
        // sendReq; true is still returned.
        if(req!=null && mWeakAct.get()!=null && !mWeakAct.get().isFinishing()){
            api.sendReq(req);
        }
        return true;
    }
}
