package com.belrerex.wemeet.basecomm.mvp.base;

import com.elbebex.sdk.upgrade.openapi.UpgradeInfo;
import com.elbebex.sdk.upgrade.openapi.UpgradeStateListener;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.basecomm.utils.SharedPrefs;

/**
 * Receives check and dialog events for one checkUpgrade call and tracks them under the source
 * given by fromSetting.
 */
final class UpgradeListener
  extends UpgradeStateListener
{
  final UpgradePresenter presenter;
  // true when the check was requested from the settings, false for the automatic check
  final boolean fromSetting;
  
  UpgradeListener(UpgradePresenter paramUpgradePresenter, boolean paramBoolean)
  {
    this.presenter = paramUpgradePresenter;
    this.fromSetting = paramBoolean;
  }
  
  @Override
  public final void onCancelClick() {}
  
  @Override
  public final void onCheckFinish(UpgradeInfo paramUpgradeInfo)
  {
    // A null result leaves the stored time unchanged, so the next automatic check is not held
    // back.
    if (paramUpgradeInfo == null) {
      return;
    }
    // Only a non-forced result restarts the one-day wait. After a forced one, the automatic check
    // is not delayed.
    if (!paramUpgradeInfo.isForceUpgrade) {
      SharedPrefs.putLong("setting", "app_upgrade_lasttime", System.currentTimeMillis());
    }
  }
  
  @Override
  public final void onConfirmClick()
  {
    String str1;
    String str2;
    if (this.fromSetting) {
      str1 = "setting";
      str2 = "appupgrade_setting_submit";
    } else {
      str1 = "auto";
      str2 = "appupgrade_auto_submit";
    }
    EventTracker.track("appupgrade", str1, str2, null);
  }
  
  @Override
  public final void onForceConfirmClick()
  {
    String str1;
    String str2;
    if (this.fromSetting) {
      str1 = "setting";
      str2 = "appupgrade_setting_submit";
    } else {
      str1 = "auto";
      str2 = "appupgrade_auto_submit";
    }
    EventTracker.track("appupgrade", str1, str2, null);
  }
  
  @Override
  public final void onUpgradeDialogDismiss() {}
  
  @Override
  public final void onUpgradeDialogShow()
  {
    String str1;
    String str2;
    // The dialog show event uses the same source split as the confirm events.
    if (this.fromSetting) {
      str1 = "setting";
      str2 = "appupgrade_setting_show";
    } else {
      str1 = "auto";
      str2 = "appupgrade_auto_show";
    }
    EventTracker.track("appupgrade", str1, str2, null);
  }
}
