/*
 * Fills a LocalFeedsActivity's presenter field from the provider given to create. Each
 * injectMembers call first rejects a null activity, then takes one value from that provider and
 * assigns it.
 */
package com.belrerex.wemeet.publish.ui;

import com.belrerex.wemeet.publish.presenter.LocalFeedPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the local works grid's presenter.
 */
public final class LocalFeedsMembersInjector implements MembersInjector<LocalFeedsActivity> {
    private final Provider<LocalFeedPresenter> presenterProvider;

    private LocalFeedsMembersInjector(Provider<LocalFeedPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<LocalFeedsActivity> create(Provider<LocalFeedPresenter> presenterProvider) {
        return new LocalFeedsMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(LocalFeedsActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Assigned directly to the field, so the field can't be private.
        instance.presenter = presenterProvider.get();
    }
}
