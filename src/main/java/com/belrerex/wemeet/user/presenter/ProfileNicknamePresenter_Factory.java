/*
 * Dagger factory that creates a ProfileNicknamePresenter from a UserRelationContract provider and
 * then runs the members injector on it. Each get call asks the provider again, so sharing depends
 * on the provider's scope.
 */
package com.belrerex.wemeet.user.presenter;

import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ProfileNicknamePresenter_Factory implements Factory {
    private final MembersInjector<ProfileNicknamePresenter> membersInjector;
    private final Provider<UserRelationContract> serviceProvider;

    /**
     * Private constructor; callers obtain the factory through create.
     */
    private ProfileNicknamePresenter_Factory(MembersInjector<ProfileNicknamePresenter> membersInjector, Provider<UserRelationContract> serviceProvider) {
        this.membersInjector = membersInjector;
        this.serviceProvider = serviceProvider;
    }

    public static Factory<ProfileNicknamePresenter> create(MembersInjector<ProfileNicknamePresenter> membersInjector, Provider<UserRelationContract> serviceProvider) {
        return new ProfileNicknamePresenter_Factory(membersInjector, serviceProvider);
    }

    @Override
    public final Object get() {
        // Member injection runs after the constructor, so the context is not available inside the
        // constructor.
        return (ProfileNicknamePresenter) MembersInjectors.injectMembers(this.membersInjector, new ProfileNicknamePresenter(this.serviceProvider.get()));
    }
}
