/*
 * Completes a FeedPrivacyPresenter after construction. The only member it fills is the context,
 * which it supplies by passing the stored Provider<Context> to PresenterInjector.injectContext.
 */
package com.belrerex.wemeet.home.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedPrivacyPresenterMembersInjector implements MembersInjector<FeedPrivacyPresenter> {
    private final Provider<Context> contextProvider;

    private FeedPrivacyPresenterMembersInjector(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public void injectMembers(FeedPrivacyPresenter instance) {
        // A null instance fails at once with NullPointerException and never reaches the helper.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            PresenterInjector.injectContext(instance, contextProvider);
        }
    }

    /**
     * Static factory that keeps the constructor private; one injector can serve any number of
     * presenters.
     */
    public static MembersInjector<FeedPrivacyPresenter> create(Provider<Context> contextProvider) {
        return new FeedPrivacyPresenterMembersInjector(contextProvider);
    }
}
