// Stand-in for the Wi-Fi-key login SDK's entry point (closed SDK, not on a registry): a plain
// sign-in stand-in. login() answers at once, as the key app would, by starting the calling app's
// result screen (action WkSDKResp.ACTION in the app's package) with the result set by the test
// (nextResp), or by default a success carrying a fresh authorization code.
package com.elbebex.auth.openapi;

import android.app.Activity;
import android.content.Intent;

import com.elbebex.auth.stub.WkSDKResp;

public final class WkLogin {
    /** The answer to the next login; null gives a success with a new code. Used once. */
    public static WkSDKResp nextResp = null;

    private WkLogin() {
    }

    public static void login(Activity activity) {
        WkSDKResp resp = nextResp != null ? nextResp
                : new WkSDKResp(200, "wkcode" + System.currentTimeMillis());
        nextResp = null;
        Intent intent = new Intent(WkSDKResp.ACTION);
        intent.setPackage(activity.getPackageName());
        resp.toIntent(intent);
        activity.startActivity(intent);
    }
}
