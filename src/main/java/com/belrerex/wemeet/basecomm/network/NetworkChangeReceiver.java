/*
 * Broadcast receiver that starts the app's message service each time it fires while the network is
 * available; it ignores broadcasts when the network is down.
 */
package com.belrerex.wemeet.basecomm.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrerex.wemeet.basecomm.utils.NetworkUtils;
import com.orhanobut.logger.Logger;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkAvailable()) {
            Logger.d("onReceive() network available !");

            Intent serviceIntent = new Intent("com.belrerex.wemeet.message");
            // The package restricts the action intent to this app.
            serviceIntent.setPackage(context.getPackageName());
            context.startService(serviceIntent);
        }
    }
}
