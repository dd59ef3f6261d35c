// Stand-in for the Wi-Fi-key SDK's resource lookup by name (closed SDK, obfuscated name kept).
package com.elbebex.sdk.c;

import android.content.Context;

public final class b {
    private b() {
    }

    public static int a(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
