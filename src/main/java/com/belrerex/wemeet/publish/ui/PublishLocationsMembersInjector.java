/*
 * Fills a PublishLocationsActivity's presenter field from the provider given to create. Each
 * injectMembers call rejects a null activity, then assigns one value from that provider.
 */
package com.belrerex.wemeet.publish.ui;

import com.belrerex.wemeet.publish.presenter.PoiSearchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the place picker's presenter.
 */
public final class PublishLocationsMembersInjector implements MembersInjector<PublishLocationsActivity> {
    private final Provider<PoiSearchPresenter> presenterProvider;

    private PublishLocationsMembersInjector(Provider<PoiSearchPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<PublishLocationsActivity> create(Provider<PoiSearchPresenter> presenterProvider) {
        return new PublishLocationsMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(PublishLocationsActivity instance) {
        // Checked before the provider is asked, so a null target creates no presenter.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
