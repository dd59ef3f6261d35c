/*
 * Reports the current connection from the active NetworkInfo. A connection that is missing or not
 * connected reads as unavailable and type 0. Wi-Fi is 10. Any other connection type is classed by
 * its mobile subtype.
 */
package com.belrerex.wemeet.basecomm.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.belrerex.wemeet.comm.BaseApplication;

/**
 * Network state. getNetworkType gives 10 for wifi, 4, 3 or 2 for a 4G, 3G or 2G mobile network
 * and 0 with no network.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * Null when the connectivity service is missing or no network is active; every caller treats
     * null as no network.
     */
    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Uses the application context, so callers without a Context can check connectivity.
     */
    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(BaseApplication.getInstance());
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 10;
        }
        // Only LTE maps to 4 and five listed older subtypes to 2; every other subtype, including
        // unknown ones and non-mobile types, falls to 3.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            default:
                return 3;
        }
    }
}
