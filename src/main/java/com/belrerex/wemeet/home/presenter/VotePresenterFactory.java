/*
 * Dagger factory for VotePresenter: get creates a new presenter around the repository from the
 * provider, runs the members injector on it and returns that instance, so each call gets its own
 * canVote gate.
 */
package com.belrerex.wemeet.home.presenter;

import com.belrerex.wemeet.home.feed.impl.FeedRepositoryImpl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VotePresenterFactory implements Factory<VotePresenter> {
    private final MembersInjector<VotePresenter> membersInjector;
    private final Provider<FeedRepositoryImpl> provider;

    private VotePresenterFactory(MembersInjector<VotePresenter> membersInjector,
            Provider<FeedRepositoryImpl> repoProvider) {
        // These null checks run only when assertions are enabled at runtime.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repoProvider != null;
        this.provider = repoProvider;
    }

    @Override
    public VotePresenter get() {
        return MembersInjectors.injectMembers(membersInjector, new VotePresenter(provider.get()));
    }

    public static Factory<VotePresenter> create(MembersInjector<VotePresenter> membersInjector,
            Provider<FeedRepositoryImpl> provider) {
        return new VotePresenterFactory(membersInjector, provider);
    }
}
