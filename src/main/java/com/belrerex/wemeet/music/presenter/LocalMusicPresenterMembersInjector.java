/*
 * Sets the Context of a LocalMusicPresenter after construction by passing the instance and the
 * Context provider to PresenterInjector.injectContext; onCreateLoader needs that Context to build
 * its CursorLoaders.
 */
package com.belrerex.wemeet.music.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalMusicPresenterMembersInjector implements MembersInjector<LocalMusicPresenter> {
    private final Provider<Context> context;

    private LocalMusicPresenterMembersInjector(Provider<Context> context2) {
        this.context = context2;
    }

    @Override
    public final void injectMembers(LocalMusicPresenter instance) {
        // A null instance fails fast with a NullPointerException before any injection is tried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider itself is passed, so PresenterInjector decides when the Context is
        // resolved.
        PresenterInjector.injectContext(instance, this.context);
    }

    public static MembersInjector<LocalMusicPresenter> create(Provider<Context> context2) {
        return new LocalMusicPresenterMembersInjector(context2);
    }
}
