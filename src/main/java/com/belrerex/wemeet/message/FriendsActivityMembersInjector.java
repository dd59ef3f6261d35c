/*
 * Sets the followings and search presenter fields of a FriendsActivity from two providers held
 * since creation. Each injectMembers call takes one value from each provider, followings first.
 */
package com.belrerex.wemeet.message;

import com.belrerex.wemeet.basecomm.mvp.base.RecommendationPresenter;
import com.belrerex.wemeet.message.presenter.impl.PageListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendsActivityMembersInjector implements MembersInjector<FriendsActivity> {
    private final Provider<PageListPresenter> followingPresenterProvider;
    private final Provider<RecommendationPresenter> searchPresenterProvider;

    private FriendsActivityMembersInjector(Provider<PageListPresenter> followingPresenterProvider, Provider<RecommendationPresenter> searchPresenterProvider) {
        this.followingPresenterProvider = followingPresenterProvider;
        this.searchPresenterProvider = searchPresenterProvider;
    }

    /**
     * This is the only way to build an instance, since the constructor is private.
     */
    public static MembersInjector<FriendsActivity> create(Provider<PageListPresenter> followingPresenterProvider, Provider<RecommendationPresenter> searchPresenterProvider) {
        return new FriendsActivityMembersInjector(followingPresenterProvider, searchPresenterProvider);
    }

    @Override
    public final void injectMembers(FriendsActivity instance) {
        // A null activity is rejected with a NullPointerException before either provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.followingPresenter = this.followingPresenterProvider.get();
            instance.searchPresenter = this.searchPresenterProvider.get();
        }
    }
}
