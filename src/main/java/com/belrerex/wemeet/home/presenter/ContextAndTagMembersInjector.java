/*
 * Members injector for FeedListPresenter that sets two things: its Context, through
 * PresenterInjector, and its package-visible feedType field, from a String provider. That tag
 * decides which feed the presenter requests and which bus events it subscribes to.
 */
package com.belrerex.wemeet.home.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContextAndTagMembersInjector
implements MembersInjector<FeedListPresenter> {
    private final Provider<Context> context;
    private final Provider<String> tag;

    private ContextAndTagMembersInjector(Provider<Context> contextProvider, Provider<String> tagProvider) {
        assert (contextProvider != null);
        this.context = contextProvider;
        assert (tagProvider != null);
        this.tag = tagProvider;
    }

    public static MembersInjector<FeedListPresenter> create(Provider<Context> contextProvider, Provider<String> tagProvider) {
        return new ContextAndTagMembersInjector(contextProvider, tagProvider);
    }

    public final void injectMembers(FeedListPresenter feedListPresenter) {
        if (feedListPresenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        PresenterInjector.injectContext(feedListPresenter, this.context);
        // The tag is read from the provider on each injection. It must be set before onCreate,
        // which branches on feedType; a null tag leaves fetchPage sending nothing.
        feedListPresenter.feedType = this.tag.get();
    }

}
