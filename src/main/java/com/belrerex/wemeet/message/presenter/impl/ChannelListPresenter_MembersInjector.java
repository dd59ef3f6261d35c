/*
 * Completes a ChannelListPresenter after construction by handing it, together with the Context
 * provider, to PresenterInjector.injectContext. Instances come only from create().
 */
package com.belrerex.wemeet.message.presenter.impl;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChannelListPresenter_MembersInjector implements
        MembersInjector<ChannelListPresenter> {

    private static final boolean $assertionsOff;

    private final Provider<Context> contextProvider;

    private ChannelListPresenter_MembersInjector(Provider<Context> contextProvider) {
        // $assertionsOff is true from the static block, so a null provider is not caught here.
        if (!$assertionsOff && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
    }

    @Override
    public void injectMembers(ChannelListPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider itself is passed rather than a Context, so obtaining the Context is left to
        // PresenterInjector.
        PresenterInjector.injectContext(instance, contextProvider);
    }

    public static MembersInjector<ChannelListPresenter> create(Provider<Context> contextProvider) {
        return new ChannelListPresenter_MembersInjector(contextProvider);
    }

    static {
        $assertionsOff = true;
    }
}
