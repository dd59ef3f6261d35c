package com.belrerex.wemeet.music.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChannelsPresenterMembersInjector implements MembersInjector<ChannelsPresenter> {
    /**
     * Always true, so a null context provider passes the constructor.
     */
    private static final boolean assertionsDisabled = true;
    private final Provider<Context> context;

    private ChannelsPresenterMembersInjector(Provider<Context> context2) {
        if (assertionsDisabled || context2 != null) {
            this.context = context2;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public final void injectMembers(ChannelsPresenter instance) {
        // Null instances throw NullPointerException instead of reaching PresenterInjector.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The Provider goes to PresenterInjector.injectContext, not a Context value.
        PresenterInjector.injectContext(instance, this.context);
    }

    public static MembersInjector<ChannelsPresenter> create(Provider<Context> context2) {
        return new ChannelsPresenterMembersInjector(context2);
    }
}
