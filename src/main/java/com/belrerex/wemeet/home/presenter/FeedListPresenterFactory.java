package com.belrerex.wemeet.home.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.belrerex.wemeet.home.feed.impl.CommentRepositoryImpl;

import javax.inject.Provider;

public final class FeedListPresenterFactory
implements Factory<FeedListPresenter> {
    private final MembersInjector<FeedListPresenter> membersInjector;
    private final Provider<CommentRepositoryImpl> provider;

    private FeedListPresenterFactory(MembersInjector<FeedListPresenter> membersInjector, Provider<CommentRepositoryImpl> provider) {
        // These asserts are checked only when assertions are enabled.
        assert (membersInjector != null);
        this.membersInjector = membersInjector;
        assert (provider != null);
        this.provider = provider;
    }

    public static Factory<FeedListPresenter> create(MembersInjector<FeedListPresenter> membersInjector, Provider<CommentRepositoryImpl> provider) {
        return new FeedListPresenterFactory(membersInjector, provider);
    }

    public final FeedListPresenter get() {
        // Each get() takes a repository from the provider, constructs the presenter, and runs
        // member injection before returning it.
        return (FeedListPresenter)MembersInjectors.injectMembers(this.membersInjector, new FeedListPresenter(this.provider.get()));
    }
}
