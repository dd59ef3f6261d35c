/*
 * Dagger factory that builds a ProfileEditPresenter through its constructor and then runs the
 * members injector on the new instance. Each get call pulls a FileUploadContract and a UserService
 * from their providers, so whether instances are shared depends on how those providers are scoped.
 */
package com.belrerex.wemeet.user.presenter;

import com.belrerex.wemeet.basecomm.mvp.contract.FileUploadContract;
import com.belrerex.wemeet.user.service.UserService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ProfileEditPresenter_Factory implements Factory {
    private final MembersInjector<ProfileEditPresenter> membersInjector;
    private final Provider<FileUploadContract> tokenServiceProvider;
    private final Provider<UserService> userRepositoryProvider;

    /**
     * The constructor is private, so instances come only from create.
     */
    private ProfileEditPresenter_Factory(MembersInjector<ProfileEditPresenter> membersInjector, Provider<FileUploadContract> tokenServiceProvider, Provider<UserService> userRepositoryProvider) {
        this.membersInjector = membersInjector;
        this.tokenServiceProvider = tokenServiceProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    public static Factory<ProfileEditPresenter> create(MembersInjector<ProfileEditPresenter> membersInjector, Provider<FileUploadContract> tokenServiceProvider, Provider<UserService> userRepositoryProvider) {
        return new ProfileEditPresenter_Factory(membersInjector, tokenServiceProvider, userRepositoryProvider);
    }

    @Override
    public final Object get() {
        // Constructor injection happens first and member injection second, so the context is set
        // only after the constructor returns and the constructor cannot use it.
        return (ProfileEditPresenter) MembersInjectors.injectMembers(this.membersInjector, new ProfileEditPresenter(this.tokenServiceProvider.get(), this.userRepositoryProvider.get()));
    }
}
