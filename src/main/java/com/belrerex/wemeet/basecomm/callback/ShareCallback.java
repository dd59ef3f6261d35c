/*
 * Share listener that logs share events and shows hints on the given ToolbarActivity: a success or
 * copy message on completion, and a per-app message when the target app is missing. onError,
 * onNotInstalled and onCancel are final, so subclasses can change only onStart and onSuccess.
 */
package com.belrerex.wemeet.basecomm.callback;

import com.belrerex.wemeet.basecomm.R;
import com.belrerex.wemeet.basecomm.base.ToolbarActivity;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.share.core.ShareListener;
import com.belrerex.wemeet.share.core.SharePlatform;

/**
 * shareHandler
 */

public class ShareCallback implements ShareListener {
    private ToolbarActivity activity;

    public ShareCallback(ToolbarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SharePlatform platform) {
        //开始分享
        Logger.info("onStart:" + platform);
    }

    @Override
    public final void onError(SharePlatform platform, Throwable t) {
        Logger.info("onError:" + platform);
        Logger.assertDebug();
    }

    @Override
    public void onSuccess(SharePlatform platform) {
        Logger.info("onResult:" + platform);
        // COPY_LINK shows the copy message, BROWSER shows nothing, and every other platform shows
        // the generic share-success hint.
        if (platform == SharePlatform.COPY_LINK) {
            activity.showHint(activity.getString(R.string.copy_success));
        } else if (platform != SharePlatform.BROWSER) {
            activity.showHint(activity.getString(R.string.share_success));
        }
    }

    @Override
    public final void onNotInstalled(SharePlatform platform) {
        // Only WeChat (chat or timeline), QQ/QZone and Weibo get a hint; any other platform
        // reaches default and shows nothing.
        switch (platform) {
            case WECHAT:
            case WECHAT_TIMELINE:
                activity.showHint(activity.getString(R.string.share_weixin_not_installed));
                break;
            case QZONE:
            case QQ:
                activity.showHint(activity.getString(R.string.share_qq_not_installed));
                break;
            case WEIBO:
                activity.showHint(activity.getString(R.string.share_weibo_not_installed));
                break;
            default:
        }
    }

    @Override
    public final void onCancel(SharePlatform platform) {
        Logger.info("onCancel:" + platform);
    }
}
