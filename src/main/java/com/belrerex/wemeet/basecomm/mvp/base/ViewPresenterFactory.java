/*
 * Dagger factory for MvpPresenter. get() asks the provider for a UserRelationContract, constructs
 * the presenter with it, then runs the members injector, such as ViewInjector, which sets the
 * application context. No instance is kept, so each call yields a separate presenter.
 */
package com.belrerex.wemeet.basecomm.mvp.base;

import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds a new MvpPresenter on every get(): constructor injection of the UserRelationContract, then
 * members injection.
 */
public final class ViewPresenterFactory implements Factory<MvpPresenter> {
    private final MembersInjector<MvpPresenter> membersInjector;
    private final Provider<UserRelationContract> userRelationContractProvider;

    /**
     * Private, so create is the only way to obtain one.
     */
    private ViewPresenterFactory(MembersInjector<MvpPresenter> membersInjector, Provider<UserRelationContract> userRelationContractProvider) {
        this.membersInjector = membersInjector;
        this.userRelationContractProvider = userRelationContractProvider;
    }

    public static Factory<MvpPresenter> create(MembersInjector<MvpPresenter> membersInjector, Provider<UserRelationContract> userRelationContractProvider) {
        return new ViewPresenterFactory(membersInjector, userRelationContractProvider);
    }

    @Override
    public MvpPresenter get() {
        // The constructor argument is fetched first; injectMembers then fills the new object's
        // fields and returns that same object.
        return MembersInjectors.injectMembers(membersInjector, new MvpPresenter(userRelationContractProvider.get()));
    }
}
