/*
 * Dagger factory for UserListPresenter. get() asks the provider for a UserRelationContract,
 * constructs the presenter with it, then runs the members injector, such as
 * UserListPresenter_MembersInjector, which sets the application context. No instance is kept, so
 * each call yields a separate presenter.
 */
package com.belrerex.wemeet.basecomm.mvp.presenter.impl;

import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds a new UserListPresenter on every get(): constructor injection of the UserRelationContract, then
 * members injection.
 */
public final class UserListPresenter_Factory implements Factory<UserListPresenter> {
    private final MembersInjector<UserListPresenter> membersInjector;
    private final Provider<UserRelationContract> userRelationContractProvider;

    /**
     * Private, so create is the only way to obtain one.
     */
    private UserListPresenter_Factory(MembersInjector<UserListPresenter> membersInjector, Provider<UserRelationContract> userRelationContractProvider) {
        this.membersInjector = membersInjector;
        this.userRelationContractProvider = userRelationContractProvider;
    }

    public static Factory<UserListPresenter> create(MembersInjector<UserListPresenter> membersInjector, Provider<UserRelationContract> userRelationContractProvider) {
        return new UserListPresenter_Factory(membersInjector, userRelationContractProvider);
    }

    @Override
    public UserListPresenter get() {
        // The constructor argument is fetched first; injectMembers then fills the new object's
        // fields and returns that same object.
        return MembersInjectors.injectMembers(membersInjector, new UserListPresenter(userRelationContractProvider.get()));
    }
}
