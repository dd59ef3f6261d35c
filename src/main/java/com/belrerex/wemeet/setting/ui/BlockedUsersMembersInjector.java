/*
 * Dagger members injector that fills the two presenter fields of BlockedUsersActivity from the
 * providers passed to create. The constructor is private, so the static create factory is the only
 * way to build one. Each injectMembers call pulls one value from each provider and writes it
 * straight into the activity's fields.
 */
package com.belrerex.wemeet.setting.ui;

import com.belrerex.wemeet.basecomm.mvp.presenter.impl.UserBlockPresenter;
import com.belrerex.wemeet.setting.injector.BlackUserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BlockedUsersMembersInjector implements MembersInjector<BlockedUsersActivity> {
  private static final boolean assertionsOff;
  private final Provider<? extends UserBlockPresenter> presenterProvider;

  private final Provider<BlackUserPresenter> repositoryProvider;
  static {
    assertionsOff = true;
  }
  private BlockedUsersMembersInjector(
        Provider<? extends UserBlockPresenter> presenterProvider, 
        Provider<BlackUserPresenter> repositoryProvider) {
    // assertionsOff is fixed at true, so the && short-circuits and these checks are skipped; a
    // null provider is stored as is and fails only when injectMembers calls get() on it.
    if (!assertionsOff && presenterProvider == null) {
      throw new AssertionError();
    }
    this.presenterProvider = presenterProvider;
    if (!assertionsOff && repositoryProvider == null) {
      throw new AssertionError();
    }
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public final void injectMembers(BlockedUsersActivity instance) {
    // Checked before any provider is queried, so a null target triggers no provider lookups.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigned in the same order as the create parameters: the UserBlockPresenter provider first,
    // then the BlackUserPresenter provider.
    instance.userBlockPresenter = presenterProvider.get();
    instance.mBlackListPresenter = repositoryProvider.get();
  }

  public static MembersInjector<BlockedUsersActivity> create(
      Provider<? extends UserBlockPresenter> presenterProvider, 
      Provider<BlackUserPresenter> repositoryProvider) {
    return new BlockedUsersMembersInjector(presenterProvider, repositoryProvider);
  }
}
