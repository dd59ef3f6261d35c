/*
 * Dagger factory that produces UploadPresenter instances. Each get builds a new presenter from the
 * current service and view providers. It then passes the presenter through the members injector,
 * so post-construction fields are filled before it is returned. The three collaborators are fixed
 * at create time and asserted non-null when assertions are enabled.
 */
package com.belrerex.wemeet.publish.presenter;

import com.belrerex.wemeet.basecomm.mvp.contract.FileUploadContract;
import com.belrerex.wemeet.publish.service.impl.PublishServiceImpl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<UploadPresenter> {
    private final MembersInjector<UploadPresenter> membersInjector;
    private final Provider<PublishServiceImpl> serviceProvider;
    private final Provider<FileUploadContract> viewProvider;

    private PresenterFactory(MembersInjector<UploadPresenter> membersInjector, Provider<PublishServiceImpl> serviceProvider, Provider<FileUploadContract> viewProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
    }

    public static Factory<UploadPresenter> create(MembersInjector<UploadPresenter> membersInjector, Provider<PublishServiceImpl> serviceProvider, Provider<FileUploadContract> viewProvider) {
        return new PresenterFactory(membersInjector, serviceProvider, viewProvider);
    }

    @Override // javax.inject.Provider
    public final UploadPresenter get() {
        // Order matters: the constructor arguments are resolved first, then members injection runs
        // on the built object. Each call yields a fresh presenter.
        return MembersInjectors.injectMembers(this.membersInjector, new UploadPresenter(this.serviceProvider.get(), this.viewProvider.get()));
    }
}
