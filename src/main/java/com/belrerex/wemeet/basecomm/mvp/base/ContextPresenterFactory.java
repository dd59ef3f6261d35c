/*
 * Dagger factory for ContextPresenter: each get() asks the UserRelationContract provider for a
 * contract and passes it to the constructor. It then runs the members injector on the new object,
 * so field injection follows constructor injection.
 */
package com.belrerex.wemeet.basecomm.mvp.base;

import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ContextPresenterFactory
  implements Factory<ContextPresenter>
{
  private final MembersInjector<ContextPresenter> membersInjector;
  private final Provider<UserRelationContract> userRelationContractProvider;

  private ContextPresenterFactory(MembersInjector<ContextPresenter> membersInjector, Provider<UserRelationContract> userRelationContractProvider)
  {
    this.membersInjector = membersInjector;
    this.userRelationContractProvider = userRelationContractProvider;
  }
  
  public static Factory<ContextPresenter> create(MembersInjector<ContextPresenter> membersInjector, Provider<UserRelationContract> userRelationContractProvider)
  {
    return new ContextPresenterFactory(membersInjector, userRelationContractProvider);
  }
  
  @Override
  public final ContextPresenter get()
  {
    // The presenter must exist before injectMembers can fill its fields; the same injected
    // instance is what get() returns, and each call builds a new one.
    return MembersInjectors.injectMembers(this.membersInjector, new ContextPresenter(this.userRelationContractProvider.get()));
  }
}
