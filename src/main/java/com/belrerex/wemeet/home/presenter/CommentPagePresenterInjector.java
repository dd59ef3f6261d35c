/*
 * Member injector for CommentPagePresenter that passes the presenter and the context provider to
 * PresenterInjector.injectContext; the factory calls it on each presenter it has just constructed
 * with its repository.
 */
package com.belrerex.wemeet.home.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentPagePresenterInjector
implements MembersInjector<CommentPagePresenter> {
    private final Provider<Context> context;

    private CommentPagePresenterInjector(Provider<Context> provider) {
        assert (provider != null);
        this.context = provider;
    }

    public static MembersInjector<CommentPagePresenter> create(Provider<Context> provider) {
        return new CommentPagePresenterInjector(provider);
    }

    /**
     * Throws on a null presenter. Only the context is injected here; the repository arrives
     * through the constructor.
     */
    public final void injectMembers(CommentPagePresenter commentPagePresenter) {
        if (commentPagePresenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider itself is handed on, not a resolved context, so when it is read is up to
        // PresenterInjector.
        PresenterInjector.injectContext(commentPagePresenter, this.context);
    }
}
