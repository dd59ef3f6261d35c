/*
 * Dagger members injector that assigns mApplicationContext on an UpgradePresenter after
 * construction, reading the Context provider again on each injectMembers call.
 */
package com.belrerex.wemeet.basecomm.mvp.base;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpgradeMembersInjector
  implements MembersInjector<UpgradePresenter>
{
  private final Provider<Context> contextProvider;

  private UpgradeMembersInjector(Provider<Context> contextProvider)
  {
    this.contextProvider = contextProvider;
  }
  
  public static MembersInjector<UpgradePresenter> create(Provider<Context> contextProvider)
  {
    return new UpgradeMembersInjector(contextProvider);
  }
  
  @Override
  public final void injectMembers(UpgradePresenter instance)
  {
    // A null instance throws NullPointerException instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApplicationContext = this.contextProvider.get();
  }
}
