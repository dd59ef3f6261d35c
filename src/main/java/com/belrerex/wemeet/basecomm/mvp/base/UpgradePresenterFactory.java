package com.belrerex.wemeet.basecomm.mvp.base;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Builds a new UpgradePresenter on every get(). It has no constructor dependencies, only the
 * injected context.
 */
public final class UpgradePresenterFactory
  implements Factory<UpgradePresenter>
{
  private static final boolean $assertionsDisabled;
  private final MembersInjector<UpgradePresenter> membersInjector;
  
  static
  {
    $assertionsDisabled = true;
  }
  
  private UpgradePresenterFactory(MembersInjector<UpgradePresenter> paramMembersInjector)
  {
    // $assertionsDisabled is fixed to true, so this null check never throws.
    if ((!$assertionsDisabled) && (paramMembersInjector == null)) {
      throw new AssertionError();
    }
    this.membersInjector = paramMembersInjector;
  }
  
  public static Factory<UpgradePresenter> create(MembersInjector<UpgradePresenter> paramMembersInjector)
  {
    return new UpgradePresenterFactory(paramMembersInjector);
  }
  
  @Override
  public final UpgradePresenter get()
  {
    return MembersInjectors.injectMembers(this.membersInjector, new UpgradePresenter());
  }
}
