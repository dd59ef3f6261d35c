/*
 * Sets the Context of a ChannelsPresenter after construction by passing the instance and the
 * Context provider to PresenterInjector.injectContext.
 */
package com.belrerex.wemeet.music.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChannelsPresenterMembersInjector implements MembersInjector<ChannelsPresenter> {
    private final Provider<Context> context;

    private ChannelsPresenterMembersInjector(Provider<Context> context2) {
        this.context = context2;
    }

    @Override
    public final void injectMembers(ChannelsPresenter instance) {
        // A null instance fails at once with a NullPointerException, before anything is injected.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider, not a resolved Context, is handed over, so PresenterInjector decides when
        // to call it.
        PresenterInjector.injectContext(instance, this.context);
    }

    public static MembersInjector<ChannelsPresenter> create(Provider<Context> context2) {
        return new ChannelsPresenterMembersInjector(context2);
    }
}
