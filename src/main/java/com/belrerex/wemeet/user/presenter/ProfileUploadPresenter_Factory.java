/*
 * Dagger factory that creates a ProfileUploadPresenter from UserRelationContract and UserService
 * providers and then runs its members injector. Each get call pulls both dependencies again, so
 * sharing depends on provider scope. The presenter's uid is read from SessionManager during
 * construction, at the moment get runs.
 */
package com.belrerex.wemeet.user.presenter;

import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.user.service.UserService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ProfileUploadPresenter_Factory implements Factory {
    private final MembersInjector<ProfileUploadPresenter> membersInjector;
    private final Provider<UserRelationContract> serviceProvider;
    private final Provider<UserService> userRepositoryProvider;

    /**
     * Private constructor; the factory is obtained only through create.
     */
    private ProfileUploadPresenter_Factory(MembersInjector<ProfileUploadPresenter> membersInjector, Provider<UserRelationContract> serviceProvider, Provider<UserService> userRepositoryProvider) {
        this.membersInjector = membersInjector;
        this.serviceProvider = serviceProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    public static Factory<ProfileUploadPresenter> create(MembersInjector<ProfileUploadPresenter> membersInjector, Provider<UserRelationContract> serviceProvider, Provider<UserService> userRepositoryProvider) {
        return new ProfileUploadPresenter_Factory(membersInjector, serviceProvider, userRepositoryProvider);
    }

    @Override
    public final Object get() {
        // The constructor runs before member injection, so the presenter's constructor reads only
        // its arguments and SessionManager, not the injected members.
        return (ProfileUploadPresenter) MembersInjectors.injectMembers(this.membersInjector, new ProfileUploadPresenter(this.serviceProvider.get(), this.userRepositoryProvider.get()));
    }
}
