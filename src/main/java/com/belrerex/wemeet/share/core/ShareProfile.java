/*
 * Keeps a static registry that maps each platform to its app credentials, the class name of the
 * proxy that shares to it, and optional extra settings. The built-in actions are registered when
 * the class loads, and the external platforms come from ShareSdk's register methods. ShareManager
 * reads the registry once when the runtime starts, so those register calls must happen before
 * ShareSdk.init.
 */
package com.belrerex.wemeet.share.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 分享平台信息的配置
 */
public final class ShareProfile {
    /**
     * One profile per platform: registering a platform again replaces its earlier profile.
     */
    private static Map<SharePlatform, ShareProfile> registry = new HashMap<SharePlatform, ShareProfile>();

    public SharePlatform platform;
    public String appId;
    public String appSecret;
    public String proxyClass;
    /**
     * For WEIBO these are the redirect URL and the scope, in that order; the other registrations
     * shown pass none, which gives an empty array.
     */
    public String[] extras;

    private ShareProfile(SharePlatform platform, String appId, String appSecret, String clazz, String... extras) {
        this.platform = platform;
        this.appId = appId;
        this.appSecret = appSecret;
        this.proxyClass = clazz;
        this.extras = extras;
    }

    public static ShareProfile forPlatform(SharePlatform platform) {
        return registry.get(platform);
    }

    public static Iterator<Map.Entry<SharePlatform, ShareProfile>> entries() {
        return registry.entrySet().iterator();
    }

    public static void register(SharePlatform platform, String appId, String appSecret, String clazz, String... extras) {
        registry.put(platform, new ShareProfile(platform, appId, appSecret, clazz, extras));
    }

    static {
        // 浏览器
        register(SharePlatform.BROWSER, null, null, "com.belrerex.wemeet.share.platform.internal.BrowserShareProxy");
        // 复制链接
        register(SharePlatform.COPY_LINK, null, null, "com.belrerex.wemeet.share.platform.internal.CopyLinkShareProxy");
        // 删除
        register(SharePlatform.DELETE, null, null, "com.belrerex.wemeet.share.platform.internal.CustomShareProxy");
        // 设为私密
        register(SharePlatform.PRIVATE, null, null, "com.belrerex.wemeet.share.platform.internal.CustomShareProxy");
        // 设为公开
        register(SharePlatform.PUBLIC, null, null, "com.belrerex.wemeet.share.platform.internal.CustomShareProxy");
        // 举报
        register(SharePlatform.REPORT, null, null, "com.belrerex.wemeet.share.platform.internal.CustomShareProxy");
        // 加入黑名单
        register(SharePlatform.BLACK_ADD, null, null, "com.belrerex.wemeet.share.platform.internal.CustomShareProxy");
        // 移除黑名单
        register(SharePlatform.BLACK_REMOVE, null, null, "com.belrerex.wemeet.share.platform.internal.CustomShareProxy");
    }
}
