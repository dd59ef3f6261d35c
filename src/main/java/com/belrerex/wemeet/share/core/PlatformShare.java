/*
 * Base class for one sharing target. Subclasses implement share, and the SDK calls init with the
 * current activity and profile before each share. The SDK also forwards lifecycle events (activity
 * results, new intents, release) to the hook methods, which do nothing by default.
 */
package com.belrerex.wemeet.share.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrerex.wemeet.share.content.ShareContent;

import java.lang.ref.WeakReference;

/**
 * 分享内容。分享操作。
 */
public abstract class PlatformShare {
    /**
     * Held weakly so that a reused share object does not keep a finished activity alive;
     * getContext returns null once the activity is collected, and throws if init has not yet run.
     */
    protected WeakReference<Activity> mWeakAct;
    protected ShareProfile mProfile = null;

    public void init(Activity activity, ShareProfile profile) {
        mProfile = profile;
        mWeakAct = new WeakReference<Activity>(activity);
    }

    public Context getContext() {
        return mWeakAct.get();
    }

    /**
     * 默认无需启动activity来做跳转
     */
    public int getRequestCode() {
        return 0;
    }

    public ShareProfile getProfile() {
        return mProfile;
    }

    /**
     *  平台是否已安装
     */
    public boolean isInstall(){
        return true;
    };
    public boolean isSupport(){
        return true;
    };

    /**
     * 数据分享的接口
     * @param shareContent      分享的内容
     * @param shareListener     分享的回调接口
     */
    public abstract boolean share(ShareContent shareContent, ShareListener shareListener);

    public void release() {
    }

    public void onResume() {

    }

    /**
     * 回调分发
     *
     * @param requestCode
     * @param resultCode
     * @param args
     */
    public void onActivityResult(int requestCode, int resultCode, Intent args) {

    }

    public void onNewIntent(Intent intent) {
    }
}
