/*
 * Dagger members injector for FeedPagePresenter that delegates context injection to
 * PresenterInjector.injectContext with the stored provider.
 */
package com.belrerex.wemeet.home.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedPagePresenterInjector
implements MembersInjector<FeedPagePresenter> {
    private final Provider<Context> context;

    private FeedPagePresenterInjector(Provider<Context> provider) {
        assert (provider != null);
        this.context = provider;
    }

    public static MembersInjector<FeedPagePresenter> create(Provider<Context> provider) {
        return new FeedPagePresenterInjector(provider);
    }

    public final void injectMembers(FeedPagePresenter feedPagePresenter) {
        // A null presenter throws a NullPointerException before the provider is touched.
        if (feedPagePresenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        PresenterInjector.injectContext(feedPagePresenter, this.context);
    }
}
