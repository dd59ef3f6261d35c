/*
 * Fills a PublishMainActivity's presenter field from the provider given to create. Each
 * injectMembers call rejects a null activity, then assigns one value from that provider.
 */
package com.belrerex.wemeet.publish.ui;

import com.belrerex.wemeet.publish.presenter.PublishPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the publish screen's presenter.
 */
public final class PublishMainMembersInjector implements MembersInjector<PublishMainActivity> {
    private final Provider<PublishPresenter> presenterProvider;

    private PublishMainMembersInjector(Provider<PublishPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<PublishMainActivity> create(Provider<PublishPresenter> presenterProvider) {
        return new PublishMainMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(PublishMainActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Written straight into the package-visible field the activity reads in onCreate.
        instance.presenter = presenterProvider.get();
    }
}
