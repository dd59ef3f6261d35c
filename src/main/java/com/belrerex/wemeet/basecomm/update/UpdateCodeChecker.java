/*
 * Compares a caller's version code with the newest code saved in the app's private update
 * preferences.
 */
package com.belrerex.wemeet.basecomm.update;

import android.content.Context;

/**
 * 版本更新检查工具类
 * <p>检查本地记录的新版本代码是否大于传入的版本代码
 */

public final class UpdateCodeChecker {
    static boolean enabled = true;

    public static boolean isUpdateAvailable(Context context, int versionCode) {
        // When no newer code is stored, the default is versionCode itself, so the method returns
        // false.
        int latestCode = context.getSharedPreferences("belrerex.update.prefs", Context.MODE_PRIVATE)
                .getInt("belrerex.update.prefs.update.new.code", versionCode);
        return versionCode < latestCode;
    }
}
