/*
 * Sets a FriendsActivity's two injected presenter fields from the providers given to the static
 * factory. create stores the providers once. Each injectMembers call then asks each provider for a
 * value, so whether the activity gets a new or a shared presenter depends on the providers passed
 * in. The following-list field is filled first, then the search field.
 */
package com.belrerex.wemeet.publish.ui;

import com.belrerex.wemeet.basecomm.mvp.base.RecommendationPresenter;
import com.belrerex.wemeet.publish.presenter.UserListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the friend picker's two presenters: the followings list and the user search.
 */
public final class FriendsMembersInjector implements MembersInjector<FriendsActivity> {
    private final Provider<UserListPresenter> followingPresenterProvider;
    private final Provider<RecommendationPresenter> searchPresenterProvider;

    private FriendsMembersInjector(Provider<UserListPresenter> followingPresenterProvider,
                                   Provider<RecommendationPresenter> searchPresenterProvider) {
        this.followingPresenterProvider = followingPresenterProvider;
        this.searchPresenterProvider = searchPresenterProvider;
    }

    public static MembersInjector<FriendsActivity> create(Provider<UserListPresenter> followingPresenterProvider,
                                                          Provider<RecommendationPresenter> searchPresenterProvider) {
        return new FriendsMembersInjector(followingPresenterProvider, searchPresenterProvider);
    }

    @Override
    public void injectMembers(FriendsActivity instance) {
        // A null target fails at once with NullPointerException, before either provider is asked
        // for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.followingPresenter = followingPresenterProvider.get();
        // Each call to get() happens per injection, so injecting two activities asks each provider
        // twice.
        instance.searchPresenter = searchPresenterProvider.get();
    }
}
