/*
 * Dagger factory for FeedPrivacyPresenter: get builds a new presenter around the repository the
 * provider yields, runs the members injector on it and returns that same instance.
 */
package com.belrerex.wemeet.home.presenter;

import com.belrerex.wemeet.home.feed.impl.FeedRepositoryImpl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FeedPrivacyPresenterFactory implements Factory<FeedPrivacyPresenter> {
    private final MembersInjector<FeedPrivacyPresenter> membersInjector;
    private final Provider<FeedRepositoryImpl> provider;

    private FeedPrivacyPresenterFactory(MembersInjector<FeedPrivacyPresenter> membersInjector,
            Provider<FeedRepositoryImpl> repoProvider) {
        // These asserts run only when assertions are enabled at runtime; otherwise a null argument
        // is stored as is.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repoProvider != null;
        this.provider = repoProvider;
    }

    @Override
    public FeedPrivacyPresenter get() {
        // Constructor injection comes first and member injection second, so members are set only
        // after the repository is in place. Each get call creates a fresh presenter.
        return MembersInjectors.injectMembers(membersInjector, new FeedPrivacyPresenter(provider.get()));
    }

    public static Factory<FeedPrivacyPresenter> create(MembersInjector<FeedPrivacyPresenter> membersInjector,
            Provider<FeedRepositoryImpl> provider) {
        return new FeedPrivacyPresenterFactory(membersInjector, provider);
    }
}
