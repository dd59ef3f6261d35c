// Stand-in for an anonymous listener of the Wi-Fi-key SDK's WkAuthApiImpl (closed SDK): the
// download offer's positive button asks about the network first.
package com.elbebex.auth.app;

import android.content.DialogInterface;

final class StartDownloadListener implements DialogInterface.OnClickListener {
    final WkAuthApiImpl api;

    StartDownloadListener(WkAuthApiImpl api) {
        this.api = api;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WkAuthApiImpl.showNetworkDialog(api);
    }
}
