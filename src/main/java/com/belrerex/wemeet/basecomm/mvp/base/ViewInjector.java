/*
 * Dagger members injector for MvpPresenter that sets only the application context, through
 * PresenterInjector, each time it runs.
 */
package com.belrerex.wemeet.basecomm.mvp.base;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the application context on a MvpPresenter.
 */
public final class ViewInjector implements MembersInjector<MvpPresenter> {
    private final Provider<Context> contextProvider;

    private ViewInjector(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<MvpPresenter> create(Provider<Context> contextProvider) {
        return new ViewInjector(contextProvider);
    }

    @Override
    public void injectMembers(MvpPresenter instance) {
        // A null target is rejected before the provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        PresenterInjector.injectContext(instance, contextProvider);
    }
}
