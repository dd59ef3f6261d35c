package com.belrerex.wemeet.message.presenter.impl;

import com.belrerex.wemeet.message.helper.SystemMessageHelper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * A factory for {@link SystemMessageCountPresenter} instances.
 */
public final class SystemMessageCountPresenterFactory implements Factory<SystemMessageCountPresenter> {
  private final MembersInjector<SystemMessageCountPresenter> membersInjector;

  private final Provider<SystemMessageHelper> systemHelperProvider;

  private SystemMessageCountPresenterFactory(
      MembersInjector<SystemMessageCountPresenter> membersInjector,
      Provider<SystemMessageHelper> systemHelperProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert systemHelperProvider != null;
    this.systemHelperProvider = systemHelperProvider;
  }

  @Override
  public SystemMessageCountPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new SystemMessageCountPresenter(systemHelperProvider.get()));
  }

  public static Factory<SystemMessageCountPresenter> create(
      MembersInjector<SystemMessageCountPresenter> membersInjector,
      Provider<SystemMessageHelper> systemHelperProvider) {
    return new SystemMessageCountPresenterFactory(membersInjector, systemHelperProvider);
  }
}
