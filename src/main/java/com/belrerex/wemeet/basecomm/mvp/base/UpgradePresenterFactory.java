/*
 * Dagger factory whose get() builds an UpgradePresenter with its no-argument constructor, then
 * runs the members injector on it so injected fields are set before it is returned.
 */
package com.belrerex.wemeet.basecomm.mvp.base;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UpgradePresenterFactory
  implements Factory<UpgradePresenter>
{
  private final MembersInjector<UpgradePresenter> membersInjector;

  private UpgradePresenterFactory(MembersInjector<UpgradePresenter> membersInjector)
  {
    this.membersInjector = membersInjector;
  }
  
  public static Factory<UpgradePresenter> create(MembersInjector<UpgradePresenter> membersInjector)
  {
    return new UpgradePresenterFactory(membersInjector);
  }
  
  @Override
  public final UpgradePresenter get()
  {
    return MembersInjectors.injectMembers(this.membersInjector, new UpgradePresenter());
  }
}
