/*
 * Fills PublishService's two presenter fields from Dagger providers; the component calls
 * injectMembers with the service inside its onCreate.
 */
package com.belrerex.wemeet.publish.service;

import com.belrerex.wemeet.camera.presenter.VideoEncodePresenter;
import com.belrerex.wemeet.publish.presenter.UploadPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the publish service's upload and video encode presenters.
 */
public final class PublishServiceInjector implements MembersInjector<PublishService> {
    private final Provider<UploadPresenter> uploadPresenterProvider;
    private final Provider<VideoEncodePresenter> videoEncodePresenterProvider;

    /**
     * Private so instances come only from create.
     */
    private PublishServiceInjector(Provider<UploadPresenter> uploadPresenterProvider,
                                   Provider<VideoEncodePresenter> videoEncodePresenterProvider) {
        this.uploadPresenterProvider = uploadPresenterProvider;
        this.videoEncodePresenterProvider = videoEncodePresenterProvider;
    }

    public static MembersInjector<PublishService> create(Provider<UploadPresenter> uploadPresenterProvider,
                                                         Provider<VideoEncodePresenter> videoEncodePresenterProvider) {
        return new PublishServiceInjector(uploadPresenterProvider, videoEncodePresenterProvider);
    }

    @Override
    public void injectMembers(PublishService instance) {
        // A null service fails at once with a clear message instead of at the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get is called once per field on every injection; whether instances are shared depends on
        // how the providers are bound.
        instance.uploadPresenter = uploadPresenterProvider.get();
        instance.videoEncodePresenter = videoEncodePresenterProvider.get();
    }
}
