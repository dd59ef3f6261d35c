// Stand-in for the Wi-Fi-key SDK's event ids (closed SDK, obfuscated names kept).
package com.elbebex.sdk.b;

public final class b {
    public static final String w = "h5_auth_load_error";
    public static final String x = "h5_auth_code_ok";
    public static final String y = "h5_auth_code_bad";

    private b() {
    }
}
