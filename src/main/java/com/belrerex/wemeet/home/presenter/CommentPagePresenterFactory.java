/*
 * Builds CommentPagePresenter instances for dependency injection: each get() makes a new presenter
 * from a fresh CommentRepositoryImpl taken from the provider, then runs the members injector on
 * it.
 */
package com.belrerex.wemeet.home.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.belrerex.wemeet.home.feed.impl.CommentRepositoryImpl;

import javax.inject.Provider;

public final class CommentPagePresenterFactory
implements Factory<CommentPagePresenter> {
    private final MembersInjector<CommentPagePresenter> membersInjector;
    private final Provider<CommentRepositoryImpl> provider;

    private CommentPagePresenterFactory(MembersInjector<CommentPagePresenter> membersInjector, Provider<CommentRepositoryImpl> provider) {
        // These null checks only run when the JVM has assertions enabled.
        assert (membersInjector != null);
        this.membersInjector = membersInjector;
        assert (provider != null);
        this.provider = provider;
    }

    public static Factory<CommentPagePresenter> create(MembersInjector<CommentPagePresenter> membersInjector, Provider<CommentRepositoryImpl> provider) {
        return new CommentPagePresenterFactory(membersInjector, provider);
    }

    public final CommentPagePresenter get() {
        // Constructor injection happens first and member injection second, so injected fields are
        // set only after the constructor has returned.
        return (CommentPagePresenter)MembersInjectors.injectMembers(this.membersInjector, new CommentPagePresenter(this.provider.get()));
    }
}
