/*
 * Reads and writes single values in private SharedPreferences files of the application, named by
 * the namespace argument. Every method first checks BaseApplication.getInstance(); when there is
 * none, it returns the default or null, or writes nothing. getObject reads a stored JSON string
 * and decodes it with JsonUtils.
 */
package com.belrerex.wemeet.basecomm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.comm.json.JSONFormatException;
import com.belrerex.wemeet.comm.json.JsonUtils;

public final class SharedPrefs {

    public static int getInt(String prefsNamespace, String settingKey, int defaultValue) {
        if (null == BaseApplication.getInstance()) {
            return defaultValue;
        }
        final SharedPreferences pref = BaseApplication.getInstance().getSharedPreferences(prefsNamespace, Context.MODE_PRIVATE);
        return pref.getInt(settingKey, defaultValue);
    }

    /**
     * apply() updates the in-memory value at once and writes to disk in the background, so this
     * returns without waiting and reports no failure.
     */
    public static void putInt(String prefsNamespace, String settingKey, int settingValue) {
        if (null == BaseApplication.getInstance()) {
            return;
        }
        final SharedPreferences prefs = BaseApplication.getInstance().getSharedPreferences(prefsNamespace, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(settingKey, settingValue);
        editor.apply();
    }

    /**
     * commit() writes synchronously and returns whether it succeeded, so unlike putInt this blocks
     * the calling thread; its result is ignored.
     */
    public static void putLong(String prefsNamespace, String settingKey, long settingValue) {
        if (null == BaseApplication.getInstance()) {
            return;
        }
        final SharedPreferences prefs = BaseApplication.getInstance().getSharedPreferences(prefsNamespace, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(settingKey, settingValue);
        editor.commit();
    }

    public static long getLong(String prefsNamespace, String settingKey, long defaultValue) {
        if (null == BaseApplication.getInstance()) {
            return defaultValue;
        }
        final SharedPreferences pref = BaseApplication.getInstance().getSharedPreferences(prefsNamespace, Context.MODE_PRIVATE);
        return pref.getLong(settingKey, defaultValue);
    }

    /**
     * Returns null when the key is absent, and also when the string cannot be decoded as clazz, in
     * which case the error is printed. A key stored with another type makes getString throw
     * ClassCastException.
     */
    @Nullable
    public static <T> T getObject(String prefsNamespace, String settingKey, Class<T> clazz) {
        if (null == BaseApplication.getInstance()) {
            return null;
        }
        String json = null;
        if (null != BaseApplication.getInstance()) {
            final SharedPreferences pref = BaseApplication.getInstance().getSharedPreferences(prefsNamespace, Context.MODE_PRIVATE);
            json =  pref.getString(settingKey, null);
        }
        if (null == json) {
            return null;
        }
        T result = null;
        try {
            result = JsonUtils.fromJson(json, clazz);
        } catch (JSONFormatException e) {
            e.printStackTrace();
        }
        return result;
    }
}
