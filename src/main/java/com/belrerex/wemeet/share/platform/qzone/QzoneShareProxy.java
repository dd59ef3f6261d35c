/*
 * Shares content to QQ zone with the same flow as the QQ proxy. share packs the content with
 * QzoneContentPacker, wraps the caller's listener in an IUiListener kept in uiListener, and calls
 * shareToQzone. onActivityResult later hands the SDK result to that stored wrapper. This class has
 * no Tencent instance of its own: it reads the static one held by QQShareProxy and creates it if
 * needed, so init must precede share.
 */
package com.belrerex.wemeet.share.platform.qzone;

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
import com.belrerex.wemeet.share.platform.qq.QQShareProxy;

/**
 * QQ空间代理类
 * 接口都在这里实现
 */

public class QzoneShareProxy extends PlatformShare {
    /**
     * Holds the wrapper from the latest share call only. It is replaced on each share and set to
     * null by release.
     */
    private IUiListener uiListener;

    /**
     * Same mapping as the QQ proxy's listener, but every callback is tagged SharePlatform.QZONE; a
     * null caller listener makes each one a no-op.
     */
    private IUiListener getQzoneShareListener(final ShareListener listener) {
        return new IUiListener() {
            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel(SharePlatform.QZONE);
                }
            }

            @Override
            public void onComplete(Object o) {
                if (listener != null) {
                    listener.onSuccess(SharePlatform.QZONE);

                }
            }

            @Override
            public void onError(final UiError uiError) {
                // The error callback alone is posted to the main thread. Its message is the
                // ShareFailed text followed by uiError.errorMessage, or by nothing when uiError is
                // null.
                ThreadHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onError(
                                    SharePlatform.QZONE,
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
     * 10104 keeps this proxy's results apart from the QQ proxy's 10103 and must match the check in
     * onActivityResult.
     */
    @Override
    public int getRequestCode() {
        return 10104;
    }

    @Override
    public void init(Activity activity, ShareProfile profile) {
        super.init(activity, profile);

        // The static instance is shared, so whichever of the two proxies runs init first creates
        // it with its own appId, and the other reuses it.
        if (QQShareProxy.mTencent == null) {
            QQShareProxy.mTencent = Tencent.createInstance(mProfile.appId, activity.getApplicationContext());
        }
        // A null instance becomes a RuntimeException here, so shareToQzone is not later called on
        // null.
        if (QQShareProxy.mTencent == null) {
            throw new RuntimeException("Tencent变量初始化失败，请检查你的app id跟AndroidManifest.xml文件中AuthActivity的scheme是否填写正确");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are left for the proxy that owns them.
        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }
    }

    @Override
    public void release() {
        uiListener = null;
    }

    @Override
    public boolean share(ShareContent content, ShareListener listener) {
        QzoneContentPacker packer = new QzoneContentPacker(content);
        // The wrapper is stored before the SDK call so that onActivityResult can find it when the
        // result returns.
        uiListener = getQzoneShareListener(listener);
        Bundle bundle = packer.getBundle();
        // When the activity is gone or finishing, nothing is sent and no callback fires; true is
        // returned either way.
        if (mWeakAct.get() != null && !mWeakAct.get().isFinishing()) {
            // 把bundle交给QQ空间分享接口
            QQShareProxy.mTencent.shareToQzone(mWeakAct.get(), bundle, uiListener);
        }
        return true;
    }
}
