/*
 * Dagger members injector that sets three presenter fields on SettingActivity, one per provider
 * given to create. Each injectMembers call queries the providers in a fixed order and writes the
 * results directly into the activity. The provider field names do not follow the types they
 * supply: viewProvider supplies the UpgradePresenter and modelProvider supplies the
 * SettingPresenter.
 */
package com.belrerex.wemeet.setting.ui;

import com.belrerex.wemeet.basecomm.mvp.base.UpgradePresenter;
import com.belrerex.wemeet.setting.injector.LogoutPresenter;
import com.belrerex.wemeet.setting.injector.SettingPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingMembersInjector implements MembersInjector<SettingActivity> {
  private static final boolean assertionsOff;
  private final Provider<LogoutPresenter> presenterProvider;
  private final Provider<UpgradePresenter> viewProvider;
  private final Provider<SettingPresenter> modelProvider;
  static {
    assertionsOff = true;
  }
  private SettingMembersInjector(
        Provider<LogoutPresenter> presenterProvider, 
        Provider<UpgradePresenter> viewProvider, 
        Provider<SettingPresenter> modelProvider) {
    // assertionsOff is fixed at true, so none of the three null checks run and a null provider is
    // kept until get() is called on it.
    if (!assertionsOff && presenterProvider == null) {
      throw new AssertionError();
    }
    this.presenterProvider = presenterProvider;
    if (!assertionsOff && viewProvider == null) {
      throw new AssertionError();
    }
    this.viewProvider = viewProvider;
    if (!assertionsOff && modelProvider == null) {
      throw new AssertionError();
    }
    this.modelProvider = modelProvider;
  }

  @Override
  public final void injectMembers(SettingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are queried in the order logout, upgrade, setting; each call fetches a new value
    // from its provider rather than reusing one from an earlier injection.
    instance.mLogoutPresenter = presenterProvider.get();
    instance.versionPresenter = viewProvider.get();
    instance.mSettingPresenter = modelProvider.get();
  }

  public static MembersInjector<SettingActivity> create(
      Provider<LogoutPresenter> presenterProvider, 
      Provider<UpgradePresenter> viewProvider, 
      Provider<SettingPresenter> modelProvider) {
    return new SettingMembersInjector(presenterProvider, viewProvider, modelProvider);
  }
}
