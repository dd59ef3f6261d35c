package com.belrerex.wemeet.home.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedListPresenterInjector
implements MembersInjector<FeedListPresenter> {
    private final Provider<Context> context;

    private FeedListPresenterInjector(Provider<Context> provider) {
        assert (provider != null);
        this.context = provider;
    }

    public static MembersInjector<FeedListPresenter> create(Provider<Context> provider) {
        return new FeedListPresenterInjector(provider);
    }

    /**
     * Throws on a null presenter. Only the context is injected here; the repository arrives
     * through the constructor.
     */
    public final void injectMembers(FeedListPresenter feedListPresenter) {
        if (feedListPresenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        PresenterInjector.injectContext(feedListPresenter, this.context);
    }
}
