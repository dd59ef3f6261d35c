/*
 * Builds a RecommendationListPresenter for Dagger in two steps on every get call. First the
 * constructor receives a UserRelationContract from the provider. Then the given members injector
 * runs on that new object, and MembersInjectors returns the same instance. A fresh presenter is
 * made each time, since nothing is cached here.
 */
package com.belrerex.wemeet.user.presenter;

import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RecommendationListPresenterFactory implements Factory<RecommendationListPresenter> {
  /**
   * True after the static block, so the constructor's checks on the injector and provider never
   * throw.
   */
  private static final boolean $assertionsOff;

  private final MembersInjector<RecommendationListPresenter> membersInjector;

  private final Provider<UserRelationContract> interactorProvider;

  static {
    $assertionsOff = true;
  }

  private RecommendationListPresenterFactory(
      MembersInjector<RecommendationListPresenter> membersInjector,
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
  public final RecommendationListPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new RecommendationListPresenter(interactorProvider.get()));
  }

  public static Factory<RecommendationListPresenter> create(
      MembersInjector<RecommendationListPresenter> membersInjector,
      Provider<UserRelationContract> interactorProvider) {
    return new RecommendationListPresenterFactory(membersInjector, interactorProvider);
  }
}
