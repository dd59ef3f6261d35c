// Stand-in for the Wi-Fi-key SDK's data reporting (closed SDK): events are only logged.
package com.wifi.openapi.data;

import android.util.Log;

import java.util.Map;

public final class WKData {
    public static void onEvent(String eventId, Map<String, String> params) {
        Log.d("WKData", eventId + " " + params);
    }
}
