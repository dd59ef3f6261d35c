// Stand-in for the Wi-Fi-key SDK's event statistics (closed SDK): events are only logged.
package com.elbebex.auth.app;

import com.wifi.openapi.common.log.WkLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Event names are plain string constants; buildParams wraps one key and value in a new map, and
 * onEvent without params logs the name alone.
 */
final class AuthStats {
    static final String EVENT_LOGIN_REQUEST = "login_request";
    static final String EVENT_LOGIN_NOT_INSTALLED = "login_not_installed";
    static final String EVENT_LOGIN_LOW_VERSION = "login_low_version";
    static final String EVENT_LOGIN_APP_VALID = "login_app_valid";
    static final String EVENT_PAY_REQUEST = "pay_request";
    static final String EVENT_PAY_NOT_INSTALLED = "pay_not_installed";
    static final String EVENT_PAY_LOW_VERSION = "pay_low_version";
    static final String EVENT_PAY_APP_VALID = "pay_app_valid";
    static final String EVENT_DOWNLOAD_INIT = "download_init";
    static final String EVENT_DOWNLOAD_PENDING = "download_pending";
    static final String EVENT_DOWNLOAD_SUCCESS = "download_success";
    static final String EVENT_DOWNLOAD_FAILED = "download_failed";
    static final String EVENT_DOWNLOAD_START_FAILED = "download_start_failed";
    static final String EVENT_DOWNLOAD_COMPLETE = "download_complete";
    static final String EVENT_INSTALL_START = "install_start";
    static final String EVENT_INSTALL_FAILED = "install_failed";

    private AuthStats() {
    }

    static HashMap<String, String> buildParams(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    static void onEvent(String event) {
        onEvent(event, null);
    }

    static void onEvent(String event, Map<String, String> params) {
        WkLog.d("event " + event + (params == null ? "" : " " + params));
    }
}
