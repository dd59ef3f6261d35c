/*
 * Turns the numeric network type from NetworkUtils into an image mode for ImageUrls and a text
 * label stored in SessionManager. This runs on each received broadcast, and the static method can
 * also be called directly without a receiver instance.
 */
package com.belrerex.wemeet.home.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrerex.wemeet.basecomm.glide.ImageUrls;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.basecomm.utils.NetworkUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {


    public static void reportNetworkType(Context context) {

        int netWorkType = NetworkUtils.getNetworkType(context);
        String type;
        if (netWorkType == 10) {
            ImageUrls.setMode(2);
            type = "wifi";
        } else if (netWorkType == 4 || netWorkType == 3) {
            ImageUrls.setMode(1);
            type = "4g";
        } else if (netWorkType == 2) {
            ImageUrls.setMode(0);
            type = "2g";
        } else {
            ImageUrls.setMode(0);
            type = "none";
        }
        SessionManager.setNetworkType(type);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        reportNetworkType(context);
    }

}
