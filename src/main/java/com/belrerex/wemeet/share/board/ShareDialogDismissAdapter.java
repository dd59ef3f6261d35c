/*
 * Connects ShareView's dismiss callback to ShareDialog, so a dismiss reported by the share view
 * detaches the dialog's board through ShareDialog.dismiss.
 */
package com.belrerex.wemeet.share.board;

import com.belrerex.wemeet.share.util.ShareView;

public final class ShareDialogDismissAdapter implements ShareView.ShareViewListener {
    final ShareDialog dialog;

    public ShareDialogDismissAdapter(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        dialog.dismiss();
    }
}
