/*
 * Dagger factory that creates a CommentPresenter with a repository from the provider and then runs
 * the members injector on it. Field injection therefore follows constructor injection.
 */
package com.belrerex.wemeet.home.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.belrerex.wemeet.home.feed.impl.CommentRepositoryImpl;

import javax.inject.Provider;

public final class CommentPresenterFactory
implements Factory<CommentPresenter> {
    private final MembersInjector<CommentPresenter> membersInjector;
    private final Provider<CommentRepositoryImpl> provider;

    private CommentPresenterFactory(MembersInjector<CommentPresenter> membersInjector, Provider<CommentRepositoryImpl> provider) {
        assert (membersInjector != null);
        this.membersInjector = membersInjector;
        assert (provider != null);
        this.provider = provider;
    }

    public static Factory<CommentPresenter> create(MembersInjector<CommentPresenter> membersInjector, Provider<CommentRepositoryImpl> provider) {
        return new CommentPresenterFactory(membersInjector, provider);
    }

    public final CommentPresenter get() {
        // Each call creates a new presenter and asks the provider for a repository; no instance is
        // kept here.
        return (CommentPresenter)MembersInjectors.injectMembers(this.membersInjector, new CommentPresenter(this.provider.get()));
    }
}
