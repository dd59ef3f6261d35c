package com.belrerex.wemeet.share.core;

/**
 * @desc 分享的回调
 */
public interface ShareListener {
    /**
     * 分享出错
     *
     * @param platform
     * @param t
     */
    void onError(SharePlatform platform, Throwable t);

    /**
     * 分享成功
     *
     * @param platform
     */
    void onSuccess(SharePlatform platform);

    /**
     * 取消分享
     *
     * @param platform
     */
    void onCancel(SharePlatform platform);

    /**
     * 没有安装对应的APP
     * @param platform
     */
    void onNotInstalled(SharePlatform platform);

    /**
     * 开始分享回调
     * @param platform
     */
    void onStart(SharePlatform platform);
    
}
