package com.belrerex.wemeet.message.presenter.impl;

import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * A factory for {@link PageListPresenter} instances.
 */
public final class PageListPresenterFactory implements Factory<PageListPresenter> {
  private final MembersInjector<PageListPresenter> membersInjector;

  private final Provider<UserRelationContract> dataHelperProvider;

  private PageListPresenterFactory(
      MembersInjector<PageListPresenter> membersInjector,
      Provider<UserRelationContract> dataHelperProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dataHelperProvider != null;
    this.dataHelperProvider = dataHelperProvider;
  }

  @Override
  public PageListPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new PageListPresenter(dataHelperProvider.get()));
  }

  public static Factory<PageListPresenter> create(
      MembersInjector<PageListPresenter> membersInjector,
      Provider<UserRelationContract> dataHelperProvider) {
    return new PageListPresenterFactory(membersInjector, dataHelperProvider);
  }
}
