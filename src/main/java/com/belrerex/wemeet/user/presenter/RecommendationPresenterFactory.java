/*
 * Builds a RecommendationPresenter for Dagger on every get call. The constructor receives a
 * UserRelationContract from the provider, then the given members injector runs on that new object
 * before it is returned. A fresh presenter is made on each call, since nothing is cached here.
 */
package com.belrerex.wemeet.user.presenter;

import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RecommendationPresenterFactory implements Factory<RecommendationPresenter> {
  /**
   * True after the static block, so the constructor's null checks never throw.
   */
  private static final boolean $assertionsOff;

  private final MembersInjector<RecommendationPresenter> membersInjector;

  private final Provider<UserRelationContract> interactorProvider;

  static {
    $assertionsOff = true;
  }

  private RecommendationPresenterFactory(
      MembersInjector<RecommendationPresenter> membersInjector,
      Provider<UserRelationContract> interactorProvider) {
    if (!$assertionsOff && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
    if (!$assertionsOff && interactorProvider == null) {
      throw new AssertionError();
    }
    this.interactorProvider = interactorProvider;
  }

  @Override
  public final RecommendationPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new RecommendationPresenter(interactorProvider.get()));
  }

  public static Factory<RecommendationPresenter> create(
      MembersInjector<RecommendationPresenter> membersInjector,
      Provider<UserRelationContract> interactorProvider) {
    return new RecommendationPresenterFactory(membersInjector, interactorProvider);
  }
}
