/*
 * Dagger factory for RecommendationPresenter: get() takes a UserRelationContract from its provider
 * and hands it to the constructor. It then runs the members injector on the new presenter, so
 * injected fields are set before the presenter is returned. Each call yields a new instance.
 */
package com.belrerex.wemeet.basecomm.mvp.base;

import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RecommendationPresenterFactory
  implements Factory<RecommendationPresenter>
{
  private final MembersInjector<RecommendationPresenter> membersInjector;
  private final Provider<UserRelationContract> userRelationContractProvider;

  private RecommendationPresenterFactory(MembersInjector<RecommendationPresenter> membersInjector, Provider<UserRelationContract> userRelationContractProvider)
  {
    this.membersInjector = membersInjector;
    this.userRelationContractProvider = userRelationContractProvider;
  }
  
  public static Factory<RecommendationPresenter> create(MembersInjector<RecommendationPresenter> membersInjector, Provider<UserRelationContract> userRelationContractProvider)
  {
    return new RecommendationPresenterFactory(membersInjector, userRelationContractProvider);
  }
  
  @Override
  public final RecommendationPresenter get()
  {
    // Construction comes first because the members injector can only fill fields of an existing
    // object.
    return MembersInjectors.injectMembers(this.membersInjector, new RecommendationPresenter(this.userRelationContractProvider.get()));
  }
}
