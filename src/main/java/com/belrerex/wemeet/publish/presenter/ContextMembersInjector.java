/*
 * Dagger members injector for UploadPresenter that supplies a Context. create wraps a Context
 * provider, and injectMembers hands the presenter together with that provider to
 * PresenterInjector, which performs the context injection.
 */
package com.belrerex.wemeet.publish.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContextMembersInjector implements MembersInjector<UploadPresenter> {
    private final Provider<Context> contextProvider;

    private ContextMembersInjector(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<UploadPresenter> create(Provider<Context> contextProvider) {
        return new ContextMembersInjector(contextProvider);
    }

    @Override // dagger.MembersInjector
    public final void injectMembers(UploadPresenter uploadPresenter) {
        // A null presenter fails fast here with a descriptive message, instead of failing inside
        // PresenterInjector.
        if (uploadPresenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        PresenterInjector.injectContext(uploadPresenter, this.contextProvider);
    }
}
