// Stand-in for an anonymous listener of the Wi-Fi-key SDK's WkAuthApiImpl (closed SDK): closes the
// network question without downloading.
package com.elbebex.auth.app;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {
    final WkAuthApiImpl api;

    CancelDownloadListener(WkAuthApiImpl api) {
        this.api = api;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
