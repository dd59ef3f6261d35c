// Stand-in for the Wi-Fi analytics SDK's event entry (closed SDK, obfuscated name kept as the
// callers spell it): events are only logged.
package com.wifi.analytics;

import android.util.Log;

public final class a_2 {
    private a_2() {
    }

    /** Records one event by id. */
    public static void c(String eventId) {
        Log.d("WkAnalytics", "event " + eventId);
    }
}
