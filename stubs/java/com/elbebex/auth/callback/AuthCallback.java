// Stand-in for the Wi-Fi-key SDK's result callback type (closed SDK).
package com.elbebex.auth.callback;

public interface AuthCallback {
    void onResult(int code, String data);
}
