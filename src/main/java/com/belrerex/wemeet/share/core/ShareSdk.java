/*
 * Public entry point. The register methods record platform credentials, init creates the runtime
 * and sets the cache fallback directory, and with starts a builder for an activity. The remaining
 * static methods forward activity results, new intents and release to the loaded share objects.
 * Those forwarding methods return without doing anything before init.
 */
package com.belrerex.wemeet.share.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrerex.wemeet.share.util.ShareCacheManager;

import java.io.IOException;
import java.util.Map;

/**
 * @desc 分享的管理类
 */
public final class ShareSdk {
    /**
     * Returned by the register methods so that calls can be chained, as in
     * registerQQ(id).registerWeChat(id); the methods are static, so chaining just calls them one
     * after another.
     */
    private static ShareSdk instance  = new ShareSdk();

    /**
     * 针对Activity 构建一个分享
     * @param activity
     * @return
     */
    public static ShareBuilder with(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity can not be null");
        }
        return new ShareBuilder(activity);
    }

    public static ShareSdk getInstance() {
        return instance;
    }

    /**
     * 各平台请在此注册自己的渠道号
     */
    public static ShareSdk registerQQ(String qqAppId) {
        // One app id serves both QQ and QZONE, each with its own proxy.
        ShareProfile.register(SharePlatform.QQ, qqAppId, null, "com.belrerex.wemeet.share.platform.qq.QQShareProxy");
        ShareProfile.register(SharePlatform.QZONE, qqAppId, null, "com.belrerex.wemeet.share.platform.qzone.QzoneShareProxy");
        return instance;
    }
    /**
     * 各平台请在此注册自己的渠道号
     */
    public static ShareSdk registerWeibo(String weiboKey, String weiboSecret, String redirectUrl, String weiboScope) {
        ShareProfile.register(SharePlatform.WEIBO, weiboKey, weiboSecret, "com.belrerex.wemeet.share.platform.weibo.WeiboShareProxy", redirectUrl, weiboScope);
        return instance;
    }

    /**
     * 各平台请在此注册自己的渠道号
     */
    public static ShareSdk registerWeChat(String wxAppId) {
        // Both WeChat targets use the same proxy class, so ShareManager creates one object for
        // them.
        ShareProfile.register(SharePlatform.WECHAT, wxAppId, null, "com.belrerex.wemeet.share.platform.wechat.WXShareProxy");
        ShareProfile.register(SharePlatform.WECHAT_TIMELINE, wxAppId, null, "com.belrerex.wemeet.share.platform.wechat.WXShareProxy");
        return instance;
    }

    public static void init(Context context) {
        // The register methods must run before this, because the runtime creates share objects
        // only from what is registered at this moment.
        ShareRuntime.init(context);
        ShareCacheManager cacheManager = ShareCacheManager.getInstance();
        try {
            // If resolving the canonical path throws, the fallback directory keeps its earlier
            // value.
            cacheManager.fallbackDir = context.getCacheDir().getCanonicalPath();
        } catch (IOException e) {
            // ignore
        }
    }

    public static void release() {
        if (ShareRuntime.getInstance() == null) {
            return;
        }
        ShareManager manager = ShareRuntime.getInstance().manager;
        // Each proxy object is released once, even when several platforms map to it.
        for (Map.Entry<String, PlatformShare> entry : manager.shares.entrySet()) {
            entry.getValue().release();
        }
    }
    /**
     * 这个方法用来处理回调的分发
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ShareRuntime.getInstance() == null) {
            return;
        }
        ShareManager manager = ShareRuntime.getInstance().manager;
        if (manager == null) {
            return;
        }
        PlatformShare platformShare = null;
        // Picks the first share whose request code matches. Shares return 0 unless they override
        // getRequestCode, and HashMap order is unspecified. So when several shares have the same
        // code, which one receives the result is not fixed.
        for (Map.Entry<String, PlatformShare> entry : manager.shares.entrySet()) {
            PlatformShare share = entry.getValue();
            if (share.getRequestCode() == requestCode) {
                platformShare = share;
                break;
            }
        }
        if (platformShare == null) {
            return;
        }
        platformShare.onActivityResult(requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        if (ShareRuntime.getInstance() == null) {
            return;
        }
        ShareManager manager = ShareRuntime.getInstance().manager;
        if (manager == null) {
            return;
        }
        for (Map.Entry<String, PlatformShare> entry : manager.shares.entrySet()) {
            PlatformShare share = entry.getValue();
            // Delivered to all loaded shares, in no fixed order.
            share.onNewIntent(intent);
        }
    }
}
