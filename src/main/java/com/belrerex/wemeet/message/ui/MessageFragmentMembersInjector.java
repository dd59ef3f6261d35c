/*
 * Dagger members injector for MessageFragment: create wraps a ChannelListPresenter provider, and
 * each injectMembers call takes a presenter from it and writes it into the fragment's presenter
 * field.
 */
package com.belrerex.wemeet.message.ui;

import com.belrerex.wemeet.message.presenter.impl.ChannelListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageFragmentMembersInjector implements MembersInjector<MessageFragment> {
  private final Provider<ChannelListPresenter> presenterProvider;

  private MessageFragmentMembersInjector(Provider<ChannelListPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MessageFragment> create(
      Provider<ChannelListPresenter> presenterProvider) {  
      return new MessageFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MessageFragment instance) {  
    // A null fragment fails at once with a NullPointerException instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Scoping decides whether the provider returns a shared or a new presenter.
    instance.presenter = presenterProvider.get();
  }
}
