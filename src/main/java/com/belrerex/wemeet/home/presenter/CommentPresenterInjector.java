/*
 * Dagger members injector for CommentPresenter that passes its Context provider to
 * PresenterInjector.injectContext, which sets the presenter's context.
 */
package com.belrerex.wemeet.home.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentPresenterInjector
implements MembersInjector<CommentPresenter> {
    private final Provider<Context> context;

    private CommentPresenterInjector(Provider<Context> provider) {
        assert (provider != null);
        this.context = provider;
    }

    public static MembersInjector<CommentPresenter> create(Provider<Context> provider) {
        return new CommentPresenterInjector(provider);
    }

    public final void injectMembers(CommentPresenter commentPresenter) {
        // A null presenter is rejected with a NullPointerException before the context provider is
        // used.
        if (commentPresenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        PresenterInjector.injectContext(commentPresenter, this.context);
    }
}
