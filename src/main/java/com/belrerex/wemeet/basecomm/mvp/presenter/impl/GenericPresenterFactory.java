/*
 * Dagger factory for GenericPresenter. get() asks the provider for a UserRelationContract,
 * constructs the presenter with it, then runs the members injector, such as
 * GenericPresenterInjector, which sets the application context. No instance is kept, so each call
 * yields a separate presenter.
 */
package com.belrerex.wemeet.basecomm.mvp.presenter.impl;

import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds a new GenericPresenter on every get(): constructor injection of the UserRelationContract, then
 * members injection.
 */
public final class GenericPresenterFactory implements Factory<GenericPresenter> {
    private final MembersInjector<GenericPresenter> membersInjector;
    private final Provider<UserRelationContract> userRelationContractProvider;

    /**
     * Private, so create is the only way to obtain one.
     */
    private GenericPresenterFactory(MembersInjector<GenericPresenter> membersInjector, Provider<UserRelationContract> userRelationContractProvider) {
        this.membersInjector = membersInjector;
        this.userRelationContractProvider = userRelationContractProvider;
    }

    public static Factory<GenericPresenter> create(MembersInjector<GenericPresenter> membersInjector, Provider<UserRelationContract> userRelationContractProvider) {
        return new GenericPresenterFactory(membersInjector, userRelationContractProvider);
    }

    @Override
    public GenericPresenter get() {
        // The constructor argument is fetched first; injectMembers then fills the new object's
        // fields and returns that same object.
        return MembersInjectors.injectMembers(membersInjector, new GenericPresenter(userRelationContractProvider.get()));
    }
}
