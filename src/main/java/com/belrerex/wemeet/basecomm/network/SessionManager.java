/*
 * Holds the process-wide session in static fields: the auth token, the current user, the last
 * known location as strings, and the network type. It builds the User-Agent and a device-info
 * JSON, and keeps analytics and app components in step when the session changes.
 * registerAccountObserver watches the account setting and, after a one-second debounce, reloads
 * token, user and location from AppSettings. It then refreshes the session and, only when the
 * account changed, reopens the database and posts a PlaceholderModel on RxBus.
 */
package com.belrerex.wemeet.basecomm.network;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.basecomm.analytics.WemeetAnalytics;
import com.belrerex.wemeet.basecomm.entity.User;
import com.belrerex.wemeet.basecomm.model.PlaceholderModel;
import com.belrerex.wemeet.basecomm.location.WemeetLocation;
import com.belrerex.wemeet.basecomm.utils.AppSettings;
import com.belrerex.wemeet.basecomm.utils.DeviceIdUtils;
import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.comm.DeviceInfo;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.comm.bus.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public final class SessionManager {
    private static String token;
    private static User currentUser;
    /**
     * Both coordinates start as "0.0", which is non-empty, so lat and lon always appear in the
     * User-Agent.
     */
    private static String latitude = "0.0", longitude = "0.0";
    private static String networkType = "none";
    private static Disposable pendingAccountObserver;

    /**
     * Appends key=val only when val is non-empty, prefixed by ", " unless it is the first
     * parameter, and returns whether it appended. ASCII and full-width commas in the value become
     * underscores so they cannot be read as separators; for example, a model "A,B" becomes
     * "cb=A_B".
     */
    private static boolean appendParam(StringBuilder builder, String key, String val, boolean isFirst) {
        boolean flag;
        if (!TextUtils.isEmpty(val)) {
            if (!isFirst) {
                builder.append(", ");
            }
            builder.append(key);
            builder.append("=");
            builder.append(val.replace(",", "_").replace("，", "_"));
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    private static String userAgentJson;

    public static String getToken() {
        return SessionManager.token;
    }

    public static String getUserAgent() {
        BaseApplication context = BaseApplication.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append("wemeet/android ");
        sb.append(DeviceInfo.getVersionName(context));
        sb.append(": ");
        // 只要还没有追加过任何参数，isFirst 就保持为 true，之后的参数前才加逗号
        boolean isFirst = !appendParam(sb, "c", DeviceInfo.getChannel(context), true);
        isFirst &= !appendParam(sb, "udid", DeviceIdUtils.getDeviceId(context), isFirst);
        isFirst &= !appendParam(sb, "sv", Build.VERSION.RELEASE, isFirst);
        isFirst &= !appendParam(sb, "cb", DeviceInfo.getBrandModel(), isFirst);
        isFirst &= !appendParam(sb, "lat", SessionManager.latitude, isFirst);
        isFirst &= !appendParam(sb, "lon", SessionManager.longitude, isFirst);
        isFirst &= !appendParam(sb, "androidid", DeviceInfo.getAndroidId(context), isFirst);
        isFirst &= !appendParam(sb, "imei", DeviceInfo.getImei(context), isFirst);
        isFirst &= !appendParam(sb, "mac", DeviceInfo.getMacAddress(context), isFirst);
        appendParam(sb, "nw", SessionManager.networkType, isFirst);
        return sb.toString();
    }

    public static String getUserInfoJson() {
        // Built once and kept for the rest of the process, so later changes to these device values
        // are not reflected.
        if(userAgentJson == null){
            BaseApplication context = BaseApplication.getInstance();
            JSONObject json = new JSONObject();
            JSONObject osJson = new JSONObject();
            osJson.put("name","android");
            osJson.put("version",Build.VERSION.RELEASE);
            json.put("os",osJson);
            JSONObject clientJson = new JSONObject();
            clientJson.put("name","wemeet");
            clientJson.put("version",DeviceInfo.getVersionName(context));
            json.put("client",clientJson);

            json.put("android_id",DeviceInfo.getAndroidId(context));
            json.put("imei",DeviceInfo.getImei(context));
            json.put("mac",DeviceInfo.getMacAddress(context));
            json.put("udid",DeviceIdUtils.getDeviceId(context));
            json.put("channel",DeviceInfo.getChannel(context));
            json.put("model",DeviceInfo.getBrandModel());
         userAgentJson = json.toJSONString();
        }
        return userAgentJson;
    }

    public static void setLocation(double latitude, double longitude) {
        SessionManager.latitude = String.valueOf(latitude);
        SessionManager.longitude = String.valueOf(longitude);
    }

    /**
     * Only assigns the fields, unlike updateSession, which also sets the analytics uid and
     * rebuilds the injector.
     */
    public static void setSession(String authToken, User user) {
        token = authToken;
        currentUser = user;
    }

    public static void updateSession(String authToken, User user) {
        token = authToken;
        currentUser = user;
        WemeetAnalytics.setUid(getUid());
        com.belrerex.wemeet.basecomm.BaseApplication.getInstance().initInjector();
    }

    /**
     * Changes the user without touching the token or rebuilding the injector.
     */
    public static void setCurrentUser(User user) {
        currentUser = user;
        WemeetAnalytics.setUid(getUid());
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    public static String getUid() {
        if (currentUser == null) {
            return null;
        }
        return currentUser.getUid();
    }

    public static void setNetworkType(String networkType) {
        SessionManager.networkType = networkType;
    }

    public static void registerAccountObserver() {
        ContentResolver contentResolver = com.belrerex.wemeet.basecomm.BaseApplication.getInstance().getContentResolver();
        // With no Handler, onChange runs on whichever thread delivers the notification; the actual
        // work is moved to an IO thread below.
        ContentObserver settingPrefObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                Logger.info("onChange:" + selfChange + "," + uri.toString());
                // 防抖动，1 s 间隔内，如果连续有多次pref值变化，只会执行一次
                if (pendingAccountObserver != null) {
                    // Disposing the pending task before scheduling a new one is what makes only
                    // the last change of a burst run.
                    pendingAccountObserver.dispose();
                }
                pendingAccountObserver = Schedulers.io().scheduleDirect(() -> {
                    WemeetLocation location = AppSettings.getLocation();
                    if (location != null) {
                        setLocation(location.getLatitude(), location.getLongitude());
                    }

                    String authToken = AppSettings.getLoginToken();
                    User user = AppSettings.getUser();
                    // When both users are present, their uids are compared; otherwise this is true
                    // only when exactly one is null. A logout, with saved user null and current
                    // user non-null, counts as a change.
                    Boolean isUserDiff = ((user != null && currentUser != null) ? !TextUtils.equals(user.getUid(), currentUser.getUid()) : user != currentUser);
                    // token变化
                    boolean isTokenDiff = !TextUtils.equals(authToken, token);
                    // 账户发生变化
                    boolean isAccountDiff = isUserDiff || isTokenDiff;

                    // The session is refreshed even when nothing changed, so the analytics uid is
                    // reset and the injector rebuilt on every run.
                    updateSession(authToken, user);

                    // 如果账户并未发生变化，则不用修改页面展示信息
                    if (!isAccountDiff) return;
                    com.belrerex.wemeet.basecomm.BaseApplication.getInstance().initDatabase(getUid());

                    // 如果账户发生变化，通知页面进行更新
                    RxBus.getInstance().post(new PlaceholderModel());
                }, 1, TimeUnit.SECONDS);
            }
        };
        // 监听pref值更新
        contentResolver.registerContentObserver(Uri.parse("content://com.belrerex.wemeet.provider.setting/account"), false, settingPrefObserver);
    }
}
