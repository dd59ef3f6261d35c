/*
 * Sets LocalAlbumActivity's presenter field from a provider, getting a value from the provider on
 * each injectMembers call. It rejects a null activity with NullPointerException before touching
 * any field.
 */
package com.belrerex.wemeet.camera;

import com.belrerex.wemeet.camera.presenter.LocalMediaPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalAlbumActivity_MembersInjector implements MembersInjector<LocalAlbumActivity> {
    private final Provider<LocalMediaPresenter> presenterProvider;

    private LocalAlbumActivity_MembersInjector(Provider<LocalMediaPresenter> presenterProvider) {
        // This assert only runs when assertions are enabled. Otherwise a null provider is accepted
        // and fails later in injectMembers.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<LocalAlbumActivity> create(Provider<LocalMediaPresenter> presenterProvider) {
        return new LocalAlbumActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(LocalAlbumActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
