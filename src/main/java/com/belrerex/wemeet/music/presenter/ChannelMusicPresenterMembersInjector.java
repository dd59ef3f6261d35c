/*
 * Fills in the Context of a ChannelMusicPresenter after construction by handing the instance and
 * the Context provider to PresenterInjector.injectContext.
 */
package com.belrerex.wemeet.music.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChannelMusicPresenterMembersInjector implements MembersInjector<ChannelMusicPresenter> {
    private final Provider<Context> context;

    private ChannelMusicPresenterMembersInjector(Provider<Context> context2) {
        this.context = context2;
    }

    @Override
    public final void injectMembers(ChannelMusicPresenter instance) {
        // A null instance fails fast with a NullPointerException before any injection is tried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider itself is passed, not a Context, so PresenterInjector decides when it is
        // resolved.
        PresenterInjector.injectContext(instance, this.context);
    }

    public static MembersInjector<ChannelMusicPresenter> create(Provider<Context> context2) {
        return new ChannelMusicPresenterMembersInjector(context2);
    }
}
