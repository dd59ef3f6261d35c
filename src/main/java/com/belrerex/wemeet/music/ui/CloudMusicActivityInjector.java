/*
 * Dagger members injector that sets CloudMusicActivity.channelPresenter from a ChannelsPresenter
 * provider; instances come only from the static create factory, since the constructor is private.
 */
package com.belrerex.wemeet.music.ui;

import com.belrerex.wemeet.music.presenter.ChannelsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloudMusicActivityInjector implements MembersInjector<CloudMusicActivity> {
  private final Provider<ChannelsPresenter> presenterProvider;

  private CloudMusicActivityInjector(Provider<ChannelsPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CloudMusicActivity instance) {  
    // Rejects a null target up front; each call asks the provider again, so the field gets
    // whatever get() returns at that moment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.channelPresenter = presenterProvider.get();
  }

  public static MembersInjector<CloudMusicActivity> create(Provider<ChannelsPresenter> presenterProvider) {  
      return new CloudMusicActivityInjector(presenterProvider);
  }
}
