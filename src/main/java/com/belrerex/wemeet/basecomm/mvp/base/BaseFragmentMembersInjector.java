/*
 * Dagger members injector for BasePresenter2 that fills only the application context, leaving the
 * assignment to PresenterInjector.
 */
package com.belrerex.wemeet.basecomm.mvp.base;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the application context on a BasePresenter2.
 */
public final class BaseFragmentMembersInjector implements MembersInjector<BasePresenter2> {
    private final Provider<Context> contextProvider;

    private BaseFragmentMembersInjector(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<BasePresenter2> create(Provider<Context> contextProvider) {
        return new BaseFragmentMembersInjector(contextProvider);
    }

    @Override
    public void injectMembers(BasePresenter2 instance) {
        // A null target fails here with a clear message rather than inside the field assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The context provider is asked again on every injection.
        PresenterInjector.injectContext(instance, contextProvider);
    }
}
