/*
 * Fills both presenter fields of a CloudMusicFragment from their providers; create builds the
 * injector, and the constructor asserts that each provider is non-null, checked only when
 * assertions are enabled.
 */
package com.belrerex.wemeet.music.ui.fragment;

import com.belrerex.wemeet.music.presenter.ChannelMusicPresenter;
import com.belrerex.wemeet.music.presenter.MusicListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloudMusicFragmentMembersInjector implements MembersInjector<CloudMusicFragment> {
	private final Provider<ChannelMusicPresenter> cloudPresenterProvider;
	private final Provider<MusicListPresenter> presenterProvider;

	private CloudMusicFragmentMembersInjector(Provider<ChannelMusicPresenter> cloudPresenterProvider, Provider<MusicListPresenter> presenterProvider) {
		assert cloudPresenterProvider != null;
		this.cloudPresenterProvider = cloudPresenterProvider;
		assert presenterProvider != null;
		this.presenterProvider = presenterProvider;
	}

	public static MembersInjector<CloudMusicFragment> create(Provider<ChannelMusicPresenter> cloudPresenterProvider, Provider<MusicListPresenter> presenterProvider) {
		return new CloudMusicFragmentMembersInjector(cloudPresenterProvider, presenterProvider);
	}

	@Override
	public void injectMembers(CloudMusicFragment instance){
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Direct assignment works because cloudPresenter has package access and this class is in
		// the fragment's package; each provider is asked again on every injection.
		instance.cloudPresenter = cloudPresenterProvider.get();
		instance.musicPresenter = presenterProvider.get();
	}
}
