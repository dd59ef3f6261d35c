/*
 * Shares content to QQ through the Tencent SDK. share packs the content with QQContentPacker,
 * wraps the caller's listener in an IUiListener kept in uiListener, and passes both to shareToQQ.
 * The SDK's result later arrives through onActivityResult, which hands it to that same stored
 * wrapper so the caller gets onCancel, onSuccess or onError. The Tencent instance is static and
 * shared with the Qzone proxy, so init must run before share.
 */
package com.belrerex.wemeet.share.platform.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.belrerex.wemeet.share.content.ShareContent;
import com.belrerex.wemeet.share.core.ErrorCode;
import com.belrerex.wemeet.share.core.SharePlatform;
import com.belrerex.wemeet.share.core.PlatformShare;
import com.belrerex.wemeet.share.core.ShareProfile;
import com.belrerex.wemeet.share.core.ThreadHelper;
import com.belrerex.wemeet.share.core.ShareListener;

/**
 * QQ代理类
 * 接口都在这里实现
 */

public class QQShareProxy extends PlatformShare {
    /**
     * Holds the wrapper for the most recent share call. Each share replaces it and release clears
     * it, so only the latest share's result can reach a listener.
     */
    private IUiListener uiListener;
    public static Tencent mTencent;

    /**
     * Maps the three SDK outcomes onto the caller's listener, each tagged SharePlatform.QQ; a null
     * caller listener turns every callback into a no-op.
     */
    private IUiListener getQQShareListener(final ShareListener listener) {
        return new IUiListener() {
            @Override
            public void onCancel() {
                if(listener!=null){
                    listener.onCancel(SharePlatform.QQ);
                }
            }

            @Override
            public void onComplete(Object o) {
                if(listener!=null){
                    listener.onSuccess(SharePlatform.QQ);

                }
            }

            @Override
            public void onError(final UiError uiError) {
                // Only the error path is posted to the main thread. The message joins the
                // ShareFailed text with the SDK's errorMessage, or with nothing when uiError is
                // null.
                ThreadHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onError(
                                    SharePlatform.QQ,
                                    new Throwable(
                                            ErrorCode.ShareFailed.getMessage()
                                                    + (uiError == null ? "" : uiError.errorMessage)
                                    )
                            );
                        }
                    }
                });

            }
        };
    }

    /**
     * 10103 is returned here and tested again in onActivityResult, so the two values must change
     * together.
     */
    @Override
    public int getRequestCode() {
        return 10103;
    }

    @Override
    public void init(Activity activity, ShareProfile profile) {
        super.init(activity, profile);

        // The instance is created once per process; a later init with a different appId keeps the
        // first instance.
        if(mTencent==null) {
            mTencent = Tencent.createInstance(mProfile.appId, activity.getApplicationContext());
        }
        // A null instance becomes a RuntimeException at init time instead of a failure inside
        // share.
        if(mTencent==null){
            throw new RuntimeException("Tencent变量初始化失败，请检查你的app id跟AndroidManifest.xml文件中AuthActivity的scheme是否填写正确");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code, such as the Qzone proxy's 10104, are ignored here.
        if(requestCode==10103){
            Tencent.onActivityResultData(requestCode,resultCode,data,uiListener);
        }
    }

    @Override
    public void release() {
        uiListener = null;
    }

    @Override
    public boolean share(ShareContent content, ShareListener listener) {
        QQContentPacker packer = new QQContentPacker(content);
        // The wrapper is stored before the SDK call so that onActivityResult can find it when the
        // result comes back.
        uiListener = getQQShareListener(listener);
        Bundle bundle = packer.getBundle();
        // When the activity is gone or finishing, no share starts and the stored wrapper receives
        // nothing; true is returned either way.
        if(mWeakAct.get()!=null && !mWeakAct.get().isFinishing()){
            // 把bundle交给QQ分享接口
            mTencent.shareToQQ(mWeakAct.get(), bundle, uiListener);
        }
        return true;
    }
}
