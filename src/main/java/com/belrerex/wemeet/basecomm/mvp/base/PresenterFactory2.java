/*
 * Static forwarder that returns ContextPresenterFactory.create with the same two arguments; the
 * private constructor keeps it from being instantiated.
 */
package com.belrerex.wemeet.basecomm.mvp.base;

import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * ContextPresenterFactory under the name the user component calls.
 */
public final class PresenterFactory2 {
    private PresenterFactory2() {
    }

    public static Factory<ContextPresenter> create(MembersInjector<ContextPresenter> membersInjector, Provider<UserRelationContract> provider) {
        return ContextPresenterFactory.create(membersInjector, provider);
    }
}
