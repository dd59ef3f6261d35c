/*
 * Dagger factory for FeedListPresenter. Unlike the other presenter factories here, it implements
 * the raw Factory type and does not assert its arguments. Its get returns Object, and callers
 * reach it as a Factory<FeedListPresenter> through create.
 */
package com.belrerex.wemeet.home.presenter;

import com.belrerex.wemeet.home.feed.impl.FeedRepositoryImpl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Creates a FeedListPresenter from the repository provider, then runs the members injector on it,
 * so field injection always follows constructor injection.
 */
public final class FeedListPresenterFactory implements Factory {
    private final MembersInjector<FeedListPresenter> membersInjector;
    private final Provider<FeedRepositoryImpl> repositoryProvider;

    private FeedListPresenterFactory(MembersInjector<FeedListPresenter> membersInjector, Provider<FeedRepositoryImpl> provider) {
        this.membersInjector = membersInjector;
        this.repositoryProvider = provider;
    }

    public static Factory<FeedListPresenter> create(MembersInjector<FeedListPresenter> membersInjector, Provider<FeedRepositoryImpl> provider) {
        return new FeedListPresenterFactory(membersInjector, provider);
    }

    @Override
    public final Object get() {
        // Field injection is what supplies feedType. A presenter built only through the
        // constructor has a null feedType, so its fetchPage sends nothing.
        return MembersInjectors.injectMembers(this.membersInjector, new FeedListPresenter(this.repositoryProvider.get()));
    }
}
