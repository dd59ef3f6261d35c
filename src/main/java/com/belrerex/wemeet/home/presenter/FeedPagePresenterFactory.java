/*
 * Dagger factory that creates a FeedPagePresenter with a repository from the provider and then
 * passes it through the members injector, so the context is set after construction.
 */
package com.belrerex.wemeet.home.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.belrerex.wemeet.home.feed.impl.FeedRepositoryImpl;

import javax.inject.Provider;

public final class FeedPagePresenterFactory
implements Factory<FeedPagePresenter> {
    private final MembersInjector<FeedPagePresenter> membersInjector;
    private final Provider<FeedRepositoryImpl> provider;

    private FeedPagePresenterFactory(MembersInjector<FeedPagePresenter> membersInjector, Provider<FeedRepositoryImpl> provider) {
        assert (membersInjector != null);
        this.membersInjector = membersInjector;
        assert (provider != null);
        this.provider = provider;
    }

    public static Factory<FeedPagePresenter> create(MembersInjector<FeedPagePresenter> membersInjector, Provider<FeedRepositoryImpl> provider) {
        return new FeedPagePresenterFactory(membersInjector, provider);
    }

    public final FeedPagePresenter get() {
        // Each call produces a new presenter and a new provider lookup; no instance is reused.
        return (FeedPagePresenter)MembersInjectors.injectMembers(this.membersInjector, new FeedPagePresenter(this.provider.get()));
    }
}
