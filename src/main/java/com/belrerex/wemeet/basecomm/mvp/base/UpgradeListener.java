/*
 * Upgrade-SDK listener that records analytics events when the upgrade dialog is shown and when its
 * confirm buttons are tapped. It also stores the time a non-forced check finished. The fromSetting
 * flag, fixed when UpgradePresenter registers the listener, selects the setting or auto event
 * labels. UpgradePresenter reads the stored time to limit automatic checks.
 */
package com.belrerex.wemeet.basecomm.mvp.base;

import com.elbebex.sdk.upgrade.openapi.UpgradeInfo;
import com.elbebex.sdk.upgrade.openapi.UpgradeStateListener;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.basecomm.utils.SharedPrefs;

final class UpgradeListener
  extends UpgradeStateListener
{
  final UpgradePresenter presenter;
  // true when the check was requested from the settings, false for the automatic check
  final boolean fromSetting;
  
  UpgradeListener(UpgradePresenter presenter, boolean fromSetting)
  {
    this.presenter = presenter;
    this.fromSetting = fromSetting;
  }
  
  @Override
  public final void onCancelClick() {}
  
  @Override
  public final void onCheckFinish(UpgradeInfo upgradeInfo)
  {
    // With no UpgradeInfo the stored last-check time is left unchanged.
    if (upgradeInfo == null) {
      return;
    }
    // Only non-forced results write app_upgrade_lasttime, so a forced result does not restart the
    // one-day wait for the automatic check.
    if (!upgradeInfo.isForceUpgrade) {
      SharedPrefs.putLong("setting", "app_upgrade_lasttime", System.currentTimeMillis());
    }
  }
  
  @Override
  public final void onConfirmClick()
  {
    String level2;
    String level3;
    if (this.fromSetting) {
      level2 = "setting";
      level3 = "appupgrade_setting_submit";
    } else {
      level2 = "auto";
      level3 = "appupgrade_auto_submit";
    }
    EventTracker.track("appupgrade", level2, level3, null);
  }
  
  @Override
  public final void onForceConfirmClick()
  {
    String level2;
    String level3;
    // A forced confirm logs the same submit labels as a normal confirm, so tracking cannot tell
    // the two taps apart.
    if (this.fromSetting) {
      level2 = "setting";
      level3 = "appupgrade_setting_submit";
    } else {
      level2 = "auto";
      level3 = "appupgrade_auto_submit";
    }
    EventTracker.track("appupgrade", level2, level3, null);
  }
  
  @Override
  public final void onUpgradeDialogDismiss() {}
  
  @Override
  public final void onUpgradeDialogShow()
  {
    String level2;
    String level3;
    if (this.fromSetting) {
      level2 = "setting";
      level3 = "appupgrade_setting_show";
    } else {
      level2 = "auto";
      level3 = "appupgrade_auto_show";
    }
    EventTracker.track("appupgrade", level2, level3, null);
  }
}
