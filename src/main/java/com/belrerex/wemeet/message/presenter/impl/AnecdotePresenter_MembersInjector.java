/*
 * Completes an AnecdotePresenter after construction by handing it, together with the Context
 * provider, to PresenterInjector.injectContext. Instances come only from create().
 */
package com.belrerex.wemeet.message.presenter.impl;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnecdotePresenter_MembersInjector implements
        MembersInjector<AnecdotePresenter> {

    private static final boolean $assertionsOff;

    private final Provider<Context> contextProvider;

    private AnecdotePresenter_MembersInjector(Provider<Context> contextProvider) {
        // $assertionsOff is true from the static block, so a null provider is not caught here.
        if (!$assertionsOff && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
    }

    @Override
    public void injectMembers(AnecdotePresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider itself is passed rather than a Context, so whether and when a Context is
        // obtained is left to PresenterInjector.
        PresenterInjector.injectContext(instance, contextProvider);
    }

    public static MembersInjector<AnecdotePresenter> create(Provider<Context> contextProvider) {
        return new AnecdotePresenter_MembersInjector(contextProvider);
    }

    static {
        $assertionsOff = true;
    }
}
