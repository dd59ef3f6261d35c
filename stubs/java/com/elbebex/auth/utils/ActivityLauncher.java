// Stand-in for the Wi-Fi-key SDK's activity and message helpers (closed SDK).
package com.elbebex.auth.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * A launch that throws is caught and its message toasted.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            showMessage(context, e.getMessage());
        }
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
