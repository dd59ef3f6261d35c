/*
 * Dagger members injector for AnecdoteFragment: create wraps a presenter provider, and each
 * injectMembers call takes a presenter from that provider and writes it into the fragment's
 * presenter field.
 */
package com.belrerex.wemeet.message.ui;

import com.belrerex.wemeet.message.presenter.impl.AnecdotePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnecdoteFragmentMembersInjector implements MembersInjector<AnecdoteFragment> {
  private final Provider<AnecdotePresenter> presenterProvider;

  private AnecdoteFragmentMembersInjector(Provider<AnecdotePresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AnecdoteFragment> create(Provider<AnecdotePresenter> presenterProvider) {  
      return new AnecdoteFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AnecdoteFragment instance) {  
    // A null fragment fails at once with a NullPointerException instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Scoping decides whether the provider returns a shared or a new presenter.
    instance.presenter = presenterProvider.get();
  }
}
