/*
 * Dagger members injector for CloudMusicPlayerActivity that holds two providers and, on each
 * injectMembers call, fills playerPresenter from the MusicDetailPresenter provider and
 * playbackPresenter from the MusicPlayPresenter provider. It is built through create, as the
 * constructor is private.
 */
package com.belrerex.wemeet.music.ui;

import com.belrerex.wemeet.music.presenter.MusicDetailPresenter;
import com.belrerex.wemeet.music.presenter.MusicPlayPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloudMusicPlayerActivityInjector
    implements MembersInjector<CloudMusicPlayerActivity> {
  private final Provider<MusicDetailPresenter> presenterProvider;

  private final Provider<MusicPlayPresenter> playerProvider;

  private CloudMusicPlayerActivityInjector(
      Provider<MusicDetailPresenter> presenterProvider,
      Provider<MusicPlayPresenter> playerProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // and only fails when injectMembers calls get() on it.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert playerProvider != null;
    this.playerProvider = playerProvider;
  }

  @Override
  public void injectMembers(CloudMusicPlayerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.playerPresenter = presenterProvider.get();
    instance.playbackPresenter = playerProvider.get();
  }

  public static MembersInjector<CloudMusicPlayerActivity> create(
      Provider<MusicDetailPresenter> presenterProvider,
      Provider<MusicPlayPresenter> playerProvider) {
    return new CloudMusicPlayerActivityInjector(presenterProvider, playerProvider);
  }
}
