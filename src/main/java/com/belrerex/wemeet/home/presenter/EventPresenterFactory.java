/*
 * Dagger factory that constructs an EventPresenter with a repository from the provider and then
 * runs the members injector on it, so the context is injected after construction.
 */
package com.belrerex.wemeet.home.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.belrerex.wemeet.home.feed.impl.FeedRepositoryImpl;

import javax.inject.Provider;

public final class EventPresenterFactory
implements Factory<EventPresenter> {
    private final MembersInjector<EventPresenter> membersInjector;
    private final Provider<FeedRepositoryImpl> provider;

    private EventPresenterFactory(MembersInjector<EventPresenter> membersInjector, Provider<FeedRepositoryImpl> provider) {
        assert (membersInjector != null);
        this.membersInjector = membersInjector;
        assert (provider != null);
        this.provider = provider;
    }

    public static Factory<EventPresenter> create(MembersInjector<EventPresenter> membersInjector, Provider<FeedRepositoryImpl> provider) {
        return new EventPresenterFactory(membersInjector, provider);
    }

    public final EventPresenter get() {
        // Each call builds a new presenter with a fresh provider lookup; this factory does no
        // caching.
        return (EventPresenter)MembersInjectors.injectMembers(this.membersInjector, new EventPresenter(this.provider.get()));
    }
}
