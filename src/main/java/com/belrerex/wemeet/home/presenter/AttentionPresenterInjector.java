/*
 * Dagger members injector for AttentionPresenter that hands its Context provider to
 * PresenterInjector.injectContext, which performs the assignment on the presenter.
 */
package com.belrerex.wemeet.home.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttentionPresenterInjector
implements MembersInjector<AttentionPresenter> {
    private final Provider<Context> context;

    private AttentionPresenterInjector(Provider<Context> provider) {
        assert (provider != null);
        this.context = provider;
    }

    public static MembersInjector<AttentionPresenter> create(Provider<Context> provider) {
        return new AttentionPresenterInjector(provider);
    }

    public final void injectMembers(AttentionPresenter attentionPresenter) {
        // A null target fails fast with a NullPointerException before any injection is attempted.
        if (attentionPresenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        PresenterInjector.injectContext(attentionPresenter, this.context);
    }
}
