/*
 * Maps an endpoint code to a base URL for the environment type reported by the app context. Type 0
 * yields the https hosts and types 1 to 3 yield plain-http hosts. The system property, when set,
 * overrides the environment for every code. An unknown code or type yields an empty string, which
 * callers receive instead of an exception.
 */
package com.belrerex.wemeet.basecomm.common;

import com.belrerex.wemeet.basecomm.AppHolder;

public final class ServerUrls {
    // code: 1 = api, 2 = websocket, 3 = analytics; the environment type selects the server set
    public static String getUrl(int code) {
        // The context is read before the property check, so it must be available even when the
        // override is set.
        final int type = AppHolder.Holder.getInstance().context.getEnvironment();

        // A server stand-in set by the system property "wemeet.server" serves all three hosts.
        final String server = System.getProperty("wemeet.server");
        if (server != null) {
            // The suffix is appended directly, so the property value needs its trailing slash.
            // With code 2, for example, "ws/" is added to the value as given. A code outside 1 to
            // 3 returns "".
            return code == 1 ? server + "v1/" : code == 2 ? server + "ws/" : code == 3 ? server + "analytics/" : "";
        }

        switch (code) {
            case 2:
            case 3: {
                // Every branch of both inner switches returns, so case 2 and case 3 never fall
                // through into case 1.
                if (code == 2) {
                    switch (type) {
                        case 0:
                            return "https://ws.service-a.example/";
                        case 1:
                            return "http://203.0.113.10/";
                        case 2:
                            return "http://ws-test.service-b.example/";
                        case 3:
                            return "http://203.0.113.20/";
                        default:
                            return "";
                    }
                }
                else {
                    switch (type) {
                        case 0:
                            return "https://analytics.service-a.example/";
                        case 1:
                            return "http://203.0.113.30/test/";
                        case 2:
                            return "http://analytics-test.service-b.example/";
                        case 3:
                            return "http://203.0.113.20/";
                        default:
                            return "";
                    }
                }
            }
            case 1: {
                switch (type) {
                    case 0:
                        return "https://api.service-a.example/v1/";
                    case 1:
                        return "http://203.0.113.10/v1/";
                    case 2:
                        return "http://api-test.service-b.example/v1/";
                    case 3:
                        return "http://203.0.113.20/v1/";
                    default:
                        return "";
                }
            }
            default: {
                return "";
            }
        }
    }
}
