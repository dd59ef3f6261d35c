/*
 * Dagger factory for BasePresenter2. get() first asks the provider for a UserRelationContract,
 * constructs the presenter with it, then runs the members injector, such as
 * BaseFragmentMembersInjector, which sets the application context. No instance is kept, so each
 * call yields a separate presenter.
 */
package com.belrerex.wemeet.basecomm.mvp.base;

import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds a new BasePresenter2 on every get(): constructor injection of the UserRelationContract, then
 * members injection.
 */
public final class BaseFragmentFactory implements Factory<BasePresenter2> {
    private final MembersInjector<BasePresenter2> membersInjector;
    private final Provider<UserRelationContract> userRelationContractProvider;

    /**
     * Private, so create is the only way to obtain one.
     */
    private BaseFragmentFactory(MembersInjector<BasePresenter2> membersInjector, Provider<UserRelationContract> userRelationContractProvider) {
        this.membersInjector = membersInjector;
        this.userRelationContractProvider = userRelationContractProvider;
    }

    public static Factory<BasePresenter2> create(MembersInjector<BasePresenter2> membersInjector, Provider<UserRelationContract> userRelationContractProvider) {
        return new BaseFragmentFactory(membersInjector, userRelationContractProvider);
    }

    @Override
    public BasePresenter2 get() {
        // Constructor injection comes first; injectMembers then fills the new object's fields and
        // returns that same object.
        return MembersInjectors.injectMembers(membersInjector, new BasePresenter2(userRelationContractProvider.get()));
    }
}
