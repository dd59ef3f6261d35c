/*
 * Fills the two presenter fields of a ChannelActivity from providers supplied once at creation.
 * Each injectMembers call asks each provider for a value, so whether activities share a presenter
 * depends on those providers.
 */
package com.belrerex.wemeet.message;

import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter2;
import com.belrerex.wemeet.message.presenter.impl.ChannelPresenterImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChannelActivityMembersInjector implements MembersInjector<ChannelActivity> {
    private final Provider<ChannelPresenterImpl> channelPresenterProvider;
    private final Provider<BasePresenter2> commPresenterProvider;

    private ChannelActivityMembersInjector(Provider<ChannelPresenterImpl> channelPresenterProvider, Provider<BasePresenter2> commPresenterProvider) {
        this.channelPresenterProvider = channelPresenterProvider;
        this.commPresenterProvider = commPresenterProvider;
    }

    /**
     * This is the only way to build an instance, since the constructor is private.
     */
    public static MembersInjector<ChannelActivity> create(Provider<ChannelPresenterImpl> channelPresenterProvider, Provider<BasePresenter2> commPresenterProvider) {
        return new ChannelActivityMembersInjector(channelPresenterProvider, commPresenterProvider);
    }

    @Override
    public final void injectMembers(ChannelActivity instance) {
        // A null activity is rejected with a NullPointerException before either provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.channelPresenter = this.channelPresenterProvider.get();
            instance.commPresenter = this.commPresenterProvider.get();
        }
    }
}
