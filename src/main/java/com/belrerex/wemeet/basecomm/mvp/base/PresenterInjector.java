/*
 * Static helpers that assign a provided context to a presenter's mApplicationContext; inject and
 * injectPresenter both forward to injectContext, so all three do the same.
 */
package com.belrerex.wemeet.basecomm.mvp.base;

import android.content.Context;

import javax.inject.Provider;

/**
 * Field injection shared by the presenters' members injectors: sets the application context.
 */
public final class PresenterInjector {

    private PresenterInjector() {
    }

    public static void injectContext(BasePresenter instance, Provider<Context> contextProvider) {
        // The provider is called on each use; a null instance throws NullPointerException here.
        instance.mApplicationContext = contextProvider.get();
    }

    public static void inject(BasePresenter instance, Provider<Context> contextProvider) {
        injectContext(instance, contextProvider);
    }

    public static void injectPresenter(BasePresenter instance, Provider<Context> contextProvider) {
        injectContext(instance, contextProvider);
    }
}
