// Stand-in for an anonymous listener of the Wi-Fi-key SDK's WkAuthApiImpl (closed SDK): a cancelled
// download offer reports a cancelled request.
package com.elbebex.auth.app;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final WkAuthApiImpl api;

    DialogCancelListener(WkAuthApiImpl api) {
        this.api = api;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        api.callback.onResult(1005, null);
    }
}
