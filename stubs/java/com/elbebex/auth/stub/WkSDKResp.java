// Stand-in for the Wi-Fi-key SDK's login result (closed SDK): a result code (200 ok, 1005 cancelled,
// others errors) and the authorization code, carried to the app's result screen in an intent.
package com.elbebex.auth.stub;

import android.content.Intent;

public class WkSDKResp {
    /** The action of the app screen that receives the result (declared in the app's manifest). */
    public static final String ACTION = "com.elbebex.auth.action.SDK_RESULT";

    public int mRetCode;
    public String mData;

    public WkSDKResp(int retCode, String data) {
        this.mRetCode = retCode;
        this.mData = data;
    }

    public void toIntent(Intent intent) {
        intent.putExtra("wk_ret_code", mRetCode);
        intent.putExtra("wk_data", mData);
    }

    /** The result an intent carries, or null when it carries none. */
    public static WkSDKResp decode(Intent intent) {
        if (intent == null || !intent.hasExtra("wk_ret_code")) {
            return null;
        }
        return new WkSDKResp(intent.getIntExtra("wk_ret_code", -1), intent.getStringExtra("wk_data"));
    }
}
