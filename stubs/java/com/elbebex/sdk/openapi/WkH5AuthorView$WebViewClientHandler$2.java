// Stand-in for a listener of the Wi-Fi-key SDK's H5 author view (closed SDK): stop loading on the
// SSL error.
package com.elbebex.sdk.openapi;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class WkH5AuthorView$WebViewClientHandler$2 implements DialogInterface.OnClickListener {
    final WkH5AuthorView$WebViewClientHandler client;
    final SslErrorHandler handler;

    WkH5AuthorView$WebViewClientHandler$2(WkH5AuthorView$WebViewClientHandler client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
