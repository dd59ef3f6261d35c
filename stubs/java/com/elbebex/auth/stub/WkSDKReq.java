// Stand-in for the Wi-Fi-key SDK's request sender (closed SDK): hands the request to the key app.
package com.elbebex.auth.stub;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.elbebex.auth.openapi.WkSDKParams;
import com.elbebex.auth.utils.ActivityLauncher;

public final class WkSDKReq {
    private WkSDKReq() {
    }

    public static void sendChina(Activity activity, WkSDKParams params) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.snda.wifilocating", "com.elbebex.auth.ui.AuthActivity"));
        intent.putExtra("what", params.mWhat);
        intent.putExtra("appid", params.mAppId);
        intent.putExtra("pkg", params.mPackageName);
        intent.putExtra("param", params.mParams);
        ActivityLauncher.startActivity(activity, intent);
    }
}
