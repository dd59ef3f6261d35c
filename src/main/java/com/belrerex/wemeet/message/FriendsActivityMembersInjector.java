package com.belrerex.wemeet.message;

import com.belrerex.wemeet.basecomm.mvp.base.RecommendationPresenter;
import com.belrerex.wemeet.message.presenter.impl.PageListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets followingPresenter and searchPresenter on a FriendsActivity. Each injection calls get() on
 * both providers again.
 */
public final class FriendsActivityMembersInjector implements MembersInjector<FriendsActivity> {
    private static final boolean assertionsDisabled;
    private final Provider<PageListPresenter> followingPresenterProvider;
    private final Provider<RecommendationPresenter> searchPresenterProvider;

    static {
        // Because this flag is true, the constructor's null checks never throw. A null provider
        // then only fails when injectMembers calls get().
        assertionsDisabled = true;
    }

    private FriendsActivityMembersInjector(Provider<PageListPresenter> followingPresenterProvider, Provider<RecommendationPresenter> searchPresenterProvider) {
        if (!assertionsDisabled && followingPresenterProvider == null) {
            throw new AssertionError();
        } else {
            this.followingPresenterProvider = followingPresenterProvider;
            if (!assertionsDisabled && searchPresenterProvider == null) {
                throw new AssertionError();
            } else {
                this.searchPresenterProvider = searchPresenterProvider;
            }
        }
    }

    public static MembersInjector<FriendsActivity> create(Provider<PageListPresenter> followingPresenterProvider, Provider<RecommendationPresenter> searchPresenterProvider) {
        return new FriendsActivityMembersInjector(followingPresenterProvider, searchPresenterProvider);
    }

    @Override
    public final void injectMembers(FriendsActivity instance) {
        // A null activity fails at once, before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.followingPresenter = this.followingPresenterProvider.get();
            instance.searchPresenter = this.searchPresenterProvider.get();
        }
    }
}
