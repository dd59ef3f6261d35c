package com.belrerex.wemeet.basecomm.mvp.base;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets mApplicationContext on an UpgradePresenter that has already been constructed.
 */
public final class UpgradeMembersInjector
  implements MembersInjector<UpgradePresenter>
{
  private static final boolean $assertionsDisabled;
  private final Provider<Context> contextProvider;
  
  static
  {
    $assertionsDisabled = true;
  }
  
  private UpgradeMembersInjector(Provider<Context> paramProvider)
  {
    // $assertionsDisabled is always true here, so this check never throws.
    if ((!$assertionsDisabled) && (paramProvider == null)) {
      throw new AssertionError();
    }
    this.contextProvider = paramProvider;
  }
  
  public static MembersInjector<UpgradePresenter> create(Provider<Context> paramProvider)
  {
    return new UpgradeMembersInjector(paramProvider);
  }
  
  @Override
  public final void injectMembers(UpgradePresenter paramUpgradePresenter)
  {
    // A null target is rejected with NullPointerException rather than ignored.
    if (paramUpgradePresenter == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    paramUpgradePresenter.mApplicationContext = this.contextProvider.get();
  }
}
