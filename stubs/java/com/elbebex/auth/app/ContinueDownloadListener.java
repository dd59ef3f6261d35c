// Stand-in for an anonymous listener of the Wi-Fi-key SDK's WkAuthApiImpl (closed SDK): starts the
// download.
package com.elbebex.auth.app;

import android.content.DialogInterface;

final class ContinueDownloadListener implements DialogInterface.OnClickListener {
    final WkAuthApiImpl api;

    ContinueDownloadListener(WkAuthApiImpl api) {
        this.api = api;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        api.startDownload();
    }
}
