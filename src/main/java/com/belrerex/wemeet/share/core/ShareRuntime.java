/*
 * Holds the process-wide share manager, created once by init; getInstance returns null until then,
 * and later init calls keep the first instance.
 */
package com.belrerex.wemeet.share.core;

import android.content.Context;

/**
 * 分享的运行时类
 */
public final class ShareRuntime {

    private static ShareRuntime instance;

    public ShareManager manager;

    private ShareRuntime(Context context) {
        // Passes the application context, so the manager does not hold an activity.
        manager = new ShareManager(context.getApplicationContext());
    }

    public static ShareRuntime getInstance() {
        return instance;
    }

    /**
     * 分享平台初始化
     *
     * @param context
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ShareRuntime(context);
        }
    }
}
