// Stand-in for the upgrade SDK's state listener (closed SDK, not on a registry): the callbacks
// the app overrides, all empty here.
package com.elbebex.sdk.upgrade.openapi;

public abstract class UpgradeStateListener {
    public void onCheckFinish(UpgradeInfo info) {
    }

    public void onUpgradeDialogShow() {
    }

    public void onUpgradeDialogDismiss() {
    }

    public void onConfirmClick() {
    }

    public void onForceConfirmClick() {
    }

    public void onCancelClick() {
    }
}
