// Stand-in for the Wi-Fi-key SDK's resource lookup by name (closed SDK).
package com.elbebex.auth.assit;

import android.content.Context;

public final class ResourceLookup {
    private ResourceLookup() {
    }

    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
