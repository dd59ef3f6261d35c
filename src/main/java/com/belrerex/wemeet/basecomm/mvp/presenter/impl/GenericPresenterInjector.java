/*
 * Dagger members injector for GenericPresenter that sets only the application context, through
 * PresenterInjector from the base package, on each injection.
 */
package com.belrerex.wemeet.basecomm.mvp.presenter.impl;

import android.content.Context;
import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;
import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the application context on a GenericPresenter.
 */
public final class GenericPresenterInjector implements MembersInjector<GenericPresenter> {
    private final Provider<Context> contextProvider;

    private GenericPresenterInjector(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<GenericPresenter> create(Provider<Context> contextProvider) {
        return new GenericPresenterInjector(contextProvider);
    }

    @Override
    public void injectMembers(GenericPresenter instance) {
        // A null target fails here with a clear message rather than inside the field assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The context provider is asked again on every injection.
        PresenterInjector.injectContext(instance, contextProvider);
    }
}
