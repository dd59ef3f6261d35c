package com.belrerex.wemeet.basecomm.mvp.base;

import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds a new RecommendationPresenter on every get(). Its only constructor dependency is the
 * UserRelationContract.
 */
public final class RecommendationPresenterFactory
  implements Factory<RecommendationPresenter>
{
  private static final boolean $assertionsDisabled;
  private final MembersInjector<RecommendationPresenter> membersInjector;
  private final Provider<UserRelationContract> userRelationContractProvider;
  
  static
  {
    $assertionsDisabled = true;
  }
  
  private RecommendationPresenterFactory(MembersInjector<RecommendationPresenter> membersInjector, Provider<UserRelationContract> userRelationContractProvider)
  {
    // $assertionsDisabled is fixed to true, so neither null check ever throws. A null argument
    // only shows up once get() runs.
    if ((!$assertionsDisabled) && (membersInjector == null)) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
    if ((!$assertionsDisabled) && (userRelationContractProvider == null)) {
      throw new AssertionError();
    }
    this.userRelationContractProvider = userRelationContractProvider;
  }
  
  public static Factory<RecommendationPresenter> create(MembersInjector<RecommendationPresenter> membersInjector, Provider<UserRelationContract> userRelationContractProvider)
  {
    return new RecommendationPresenterFactory(membersInjector, userRelationContractProvider);
  }
  
  @Override
  public final RecommendationPresenter get()
  {
    // Injection follows construction, so mApplicationContext is still unset inside the
    // RecommendationPresenter constructor.
    return MembersInjectors.injectMembers(this.membersInjector, new RecommendationPresenter(this.userRelationContractProvider.get()));
  }
}
