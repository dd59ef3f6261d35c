/*
 * Adds the Android Context to a FeedbackPresenter after construction by passing the presenter and
 * a Context provider to PresenterInjector.injectContext.
 */
package com.belrerex.wemeet.setting.injector;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedBackPresenterMembersInjector implements MembersInjector<FeedbackPresenter> {
    private final Provider<Context> contextProvider;

    private FeedBackPresenterMembersInjector(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public void injectMembers(FeedbackPresenter instance) {
        // A null presenter is refused with a NullPointerException before anything is injected.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The Context provider is passed on as it is, not resolved first.
        PresenterInjector.injectContext(instance, this.contextProvider);
    }

    public static MembersInjector<FeedbackPresenter> create(Provider<Context> contextProvider) {
        return new FeedBackPresenterMembersInjector(contextProvider);
    }
}
