/*
 * Dagger members injector for LocalMusicActivity, built only through the static create factory.
 * Each injectMembers call takes one value from each provider and writes loaderPresenter and
 * playerPresenter; LocalMusicActivity.injectComponent then attaches the view to both, so both must
 * be set first.
 */
package com.belrerex.wemeet.music.ui;

import com.belrerex.wemeet.music.presenter.LocalMusicPresenter;
import com.belrerex.wemeet.music.presenter.MusicPlayPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalMusicActivityInjector implements MembersInjector<LocalMusicActivity> {
  private final Provider<LocalMusicPresenter> presenterProvider;

  private final Provider<MusicPlayPresenter> playerProvider;

  private LocalMusicActivityInjector(
      Provider<LocalMusicPresenter> presenterProvider,
      Provider<MusicPlayPresenter> playerProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert playerProvider != null;
    this.playerProvider = playerProvider;
  }

  @Override
  public void injectMembers(LocalMusicActivity instance) {
    // A null target fails at once with NullPointerException instead of leaving either presenter
    // unset.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.loaderPresenter = presenterProvider.get();
    instance.playerPresenter = playerProvider.get();
  }

  public static MembersInjector<LocalMusicActivity> create(
      Provider<LocalMusicPresenter> presenterProvider,
      Provider<MusicPlayPresenter> playerProvider) {
    return new LocalMusicActivityInjector(presenterProvider, playerProvider);
  }
}
