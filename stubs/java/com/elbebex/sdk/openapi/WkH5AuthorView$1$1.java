// Stand-in for a runnable of the Wi-Fi-key SDK's H5 author view (closed SDK): hides the progress bar.
package com.elbebex.sdk.openapi;

import android.view.View;

class WkH5AuthorView$1$1 implements Runnable {
    final WkH5AuthorView$1 client;

    WkH5AuthorView$1$1(WkH5AuthorView$1 client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.authorView.progressBar.setVisibility(View.GONE);
    }
}
