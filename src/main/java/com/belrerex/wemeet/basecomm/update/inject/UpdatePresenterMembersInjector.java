/*
 * Dagger members injector that fills UpdatePresenterHost's presenter field from a provider,
 * calling the provider's get on each injectMembers call.
 */
package com.belrerex.wemeet.basecomm.update.inject;

import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdatePresenterMembersInjector implements MembersInjector<UpdatePresenterHost> {

    /**
     * The static block sets this to true, so the constructor's null check on the provider never
     * runs.
     */
    private static final boolean assertionsOff;

    private final Provider<UserRelationContract> presenterProvider;

    static {
        assertionsOff = true;
    }

    private UpdatePresenterMembersInjector(Provider<UserRelationContract> presenterProvider) {
        if (!assertionsOff) {
            if (presenterProvider == null) throw new AssertionError();
        }
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<UpdatePresenterHost> create(Provider<UserRelationContract> presenterProvider) {
        return new UpdatePresenterMembersInjector(presenterProvider);
    }

    @Override
    public final void injectMembers(UpdatePresenterHost instance) {
        // A null host fails with a NullPointerException before the provider is consulted.
        if (instance == null) throw new NullPointerException("Cannot inject members into a null reference");
        // The field is written directly, which works because the injector and the host share a
        // package.
        instance.presenter = this.presenterProvider.get();
    }
}
