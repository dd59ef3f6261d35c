// Stand-in for the upgrade SDK's check result (closed SDK, not on a registry): only the field
// the app reads.
package com.elbebex.sdk.upgrade.openapi;

public class UpgradeInfo {
    public boolean isForceUpgrade;
}
