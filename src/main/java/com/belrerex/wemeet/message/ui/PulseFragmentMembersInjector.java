/*
 * Dagger members injector for PulseFragment: create wraps a SystemMessagePresenter provider, and
 * each injectMembers call takes a presenter from it and writes it into the fragment's presenter
 * field.
 */
package com.belrerex.wemeet.message.ui;

import com.belrerex.wemeet.message.presenter.impl.SystemMessagePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PulseFragmentMembersInjector implements MembersInjector<PulseFragment> {
  private final Provider<SystemMessagePresenter> presenterProvider;

  private PulseFragmentMembersInjector(Provider<SystemMessagePresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PulseFragment> create(
      Provider<SystemMessagePresenter> presenterProvider) {  
      return new PulseFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PulseFragment instance) {  
    // A null fragment fails at once with a NullPointerException instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Scoping decides whether the provider returns a shared or a new presenter.
    instance.presenter = presenterProvider.get();
  }
}
