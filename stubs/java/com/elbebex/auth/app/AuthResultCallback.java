// Stand-in for the Wi-Fi-key SDK's result callback of WkAuthApiImpl (closed SDK): hands the result
// to the app's result screen as a WkSDKResp.
package com.elbebex.auth.app;

import android.content.Intent;

import com.elbebex.auth.callback.AuthCallback;
import com.elbebex.auth.stub.WkSDKResp;
import com.elbebex.auth.utils.ActivityLauncher;

final class AuthResultCallback implements AuthCallback {
    final WkAuthApiImpl api;

    AuthResultCallback(WkAuthApiImpl api) {
        this.api = api;
    }

    @Override
    public void onResult(int code, String data) {
        Intent intent = new Intent(WkSDKResp.ACTION);
        intent.setPackage(api.activity.getPackageName());
        new WkSDKResp(code, data).toIntent(intent);
        ActivityLauncher.startActivity(api.activity, intent);
    }
}
