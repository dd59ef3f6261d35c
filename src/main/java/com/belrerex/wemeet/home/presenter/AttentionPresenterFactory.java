/*
 * Dagger factory that builds an AttentionPresenter by constructing it with a repository from the
 * provider and then passing it through the members injector. Field injection therefore always runs
 * after constructor injection.
 */
package com.belrerex.wemeet.home.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.belrerex.wemeet.home.feed.impl.CommentRepositoryImpl;

import javax.inject.Provider;

public final class AttentionPresenterFactory
implements Factory<AttentionPresenter> {
    private final MembersInjector<AttentionPresenter> membersInjector;
    private final Provider<CommentRepositoryImpl> provider;

    private AttentionPresenterFactory(MembersInjector<AttentionPresenter> membersInjector, Provider<CommentRepositoryImpl> provider) {
        assert (membersInjector != null);
        this.membersInjector = membersInjector;
        assert (provider != null);
        this.provider = provider;
    }

    public static Factory<AttentionPresenter> create(MembersInjector<AttentionPresenter> membersInjector, Provider<CommentRepositoryImpl> provider) {
        return new AttentionPresenterFactory(membersInjector, provider);
    }

    public final AttentionPresenter get() {
        // Each get call asks the provider for a repository and creates a new presenter; nothing is
        // cached in this factory.
        return (AttentionPresenter)MembersInjectors.injectMembers(this.membersInjector, new AttentionPresenter(this.provider.get()));
    }
}
