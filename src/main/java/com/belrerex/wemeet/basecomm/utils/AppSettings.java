/*
 * Reads and writes app settings through two stores: the login token, the location and the
 * signed-in user go to SettingUtils.AccountSettings through the application's ContentResolver,
 * while the int switches and the foreground duration go to SharedPrefs under the "setting" and
 * "app_session" namespaces. The location and the user are kept as JSON text and decoded on each
 * read, and every getter falls back to its own default when nothing is stored. The account-store
 * methods call getContentResolver on BaseApplication.getInstance(), so they need the application
 * instance to exist.
 */
package com.belrerex.wemeet.basecomm.utils;

import android.content.ContentResolver;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.belrerex.wemeet.basecomm.db.setting.SettingUtils;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.location.WemeetLocation;
import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.comm.json.JSONFormatException;
import com.belrerex.wemeet.comm.json.JsonUtils;

/**
 * App设置项
 */
public final class AppSettings {

    public static void saveLoginToken(String token) {
        final ContentResolver resolver = BaseApplication.getInstance().getContentResolver();
        String settingKey = "login_token";
        SettingUtils.AccountSettings.putValue(resolver, settingKey, token);
    }

    /**
     * Returns null until a token has been saved, since null is the default handed to getValue.
     */
    public static String getLoginToken() {
        final ContentResolver resolver = BaseApplication.getInstance().getContentResolver();
        String settingKey = "login_token";
        return SettingUtils.AccountSettings.getValue(resolver, settingKey, null);
    }

    /**
     * Gives null when nothing or an empty string is stored under app_location, and also when the
     * JSON cannot be turned into a WemeetLocation; the parse error is only printed.
     */
    @Nullable
    public static WemeetLocation getLocation() {
        final ContentResolver resolver = BaseApplication.getInstance().getContentResolver();
        String settingKey = "app_location";
        String json = SettingUtils.AccountSettings.getValue(resolver, settingKey, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        WemeetLocation location = null;
        try {
            location = JsonUtils.fromJson(json, WemeetLocation.class);
        } catch (JSONFormatException e) {
            e.printStackTrace();
        }
        return location;
    }

    /**
     * A null user, or one JsonUtils fails to serialise, writes null under user_info, so a later
     * getUser returns null.
     */
    public static void saveUser(@Nullable User user) {
        Logger.info("userUpdate");

        String json = null;
        if (null != user) {
            try {
                json = JsonUtils.toJson(user);
            } catch (JSONFormatException e) {
                e.printStackTrace();
            }
        }
        // save user
        final ContentResolver resolver = BaseApplication.getInstance().getContentResolver();
        String settingKey = "user_info";
        SettingUtils.AccountSettings.putValue(resolver, settingKey, json);
    }

    /**
     * Mirrors saveUser: empty or unreadable JSON gives null, and a parse failure is printed and
     * swallowed.
     */
    @Nullable
    public static User getUser() {
        Logger.info("getUser");

        final ContentResolver resolver = BaseApplication.getInstance().getContentResolver();
        String settingKey = "user_info";
        String json = SettingUtils.AccountSettings.getValue(resolver, settingKey, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        User user = null;
        try {
            user = JsonUtils.fromJson(json, User.class);
        } catch (JSONFormatException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * The friend-only and feed switches are plain ints in the "setting" namespace, and their
     * getters return 0 while unset.
     */
    public static void setChatFriendOnly(int only) {
        SharedPrefs.putInt("setting", "setting.chat_friend_only", only);
    }

    public static int getChatFriendOnly() {
        return SharedPrefs.getInt("setting", "setting.chat_friend_only", 0);
    }

    public static void setCommentFriendOnly(int only) {
        SharedPrefs.putInt("setting", "setting.comment_friend_only", only);
    }

    public static int getCommentFriendOnly() {
        return SharedPrefs.getInt("setting", "setting.comment_friend_only", 0);
    }

    public static void setFeedsSameCityHide(int value) {
        SharedPrefs.putInt("setting", "setting.feeds_same_city_hide", value);
    }

    public static int getFeedsSameCityHide() {
        return SharedPrefs.getInt("setting", "setting.feeds_same_city_hide", 0);
    }

    public static void setFeedsWorkSave(int value) {
        SharedPrefs.putInt("setting", "setting.feeds_work_save", value);
    }

    /**
     * Defaults to -1, unlike the other switches, so an unset value differs from a stored 0.
     */
    public static int getFeedsWorkSave() {
        return SharedPrefs.getInt("setting", "setting.feeds_work_save", -1);
    }

    /**
     * Goes through SharedPrefs.putLong, which writes with commit, so this call blocks until the
     * value is written.
     */
    public static void setForegroundDuration(long duration) {
        SharedPrefs.putLong("app_session", "foreground_duration", duration);
    }
    public static void setHomeLastTab(int value) {
        SharedPrefs.putInt("setting", "home_last_tab", value);
    }
    /**
     * Returns 1 until a tab has been saved.
     */
    public static int getHomeLastTab() {
        return SharedPrefs.getInt("setting", "home_last_tab", 1);
    }
}
