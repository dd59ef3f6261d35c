// Stand-in for the Wi-Fi-key SDK's device-id helper (closed SDK, obfuscated name kept): the two
// parts of the device id the H5 author page asks for.
package com.elbebex.sdk.a;

import android.content.Context;
import android.provider.Settings;

public final class c {
    private c() {
    }

    public static String a(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String b(Context context) {
        return context.getPackageName();
    }
}
