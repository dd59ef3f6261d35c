package com.belrerex.wemeet.message.presenter.impl;

import com.belrerex.wemeet.message.helper.SystemMessageHelper;
import com.belrerex.wemeet.message.interactor.SystemMessageStream;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * A factory for {@link SystemMessagePresenter} instances.
 */
public final class SystemMessagePresenterFactory implements Factory<SystemMessagePresenter> {
  private final MembersInjector<SystemMessagePresenter> membersInjector;

  private final Provider<SystemMessageHelper> systemHelperProvider;

  private final Provider<SystemMessageStream> messageRepoProvider;

  private SystemMessagePresenterFactory(
      MembersInjector<SystemMessagePresenter> membersInjector,
      Provider<SystemMessageHelper> systemHelperProvider,
      Provider<SystemMessageStream> messageRepoProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert systemHelperProvider != null;
    this.systemHelperProvider = systemHelperProvider;
    assert messageRepoProvider != null;
    this.messageRepoProvider = messageRepoProvider;
  }

  @Override
  public SystemMessagePresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new SystemMessagePresenter(systemHelperProvider.get(), messageRepoProvider.get()));
  }

  public static Factory<SystemMessagePresenter> create(
      MembersInjector<SystemMessagePresenter> membersInjector,
      Provider<SystemMessageHelper> systemHelperProvider,
      Provider<SystemMessageStream> messageRepoProvider) {
    return new SystemMessagePresenterFactory(
        membersInjector, systemHelperProvider, messageRepoProvider);
  }
}
