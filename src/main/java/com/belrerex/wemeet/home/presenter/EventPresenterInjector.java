/*
 * Dagger members injector for EventPresenter that delegates to PresenterInjector.injectContext to
 * set the presenter's context from the provider.
 */
package com.belrerex.wemeet.home.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventPresenterInjector
implements MembersInjector<EventPresenter> {
    private final Provider<Context> context;

    private EventPresenterInjector(Provider<Context> provider) {
        assert (provider != null);
        this.context = provider;
    }

    public static MembersInjector<EventPresenter> create(Provider<Context> provider) {
        return new EventPresenterInjector(provider);
    }

    public final void injectMembers(EventPresenter eventPresenter) {
        // A null presenter throws a NullPointerException before injectContext is reached.
        if (eventPresenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        PresenterInjector.injectContext(eventPresenter, this.context);
    }
}
