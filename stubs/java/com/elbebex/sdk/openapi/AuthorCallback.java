// Stand-in for the Wi-Fi-key SDK's H5 author result callback (closed SDK; its own name is
// obfuscated): a(json) on an authorization code, b(code) on a failure.
package com.elbebex.sdk.openapi;

public interface AuthorCallback {
    void a(String json);

    void b(String message);
}
