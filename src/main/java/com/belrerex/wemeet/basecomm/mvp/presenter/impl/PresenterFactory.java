/*
 * Static forwarder that returns the base package's PresenterFactory.create for the same members
 * injector; it cannot be instantiated.
 */
package com.belrerex.wemeet.basecomm.mvp.presenter.impl;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector2;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * mvp.base.PresenterFactory under the name the home component calls.
 */
public final class PresenterFactory {
    private PresenterFactory() {
    }

    public static Factory<PresenterInjector2> create(MembersInjector<PresenterInjector2> membersInjector) {
        // The fully qualified name is needed because this class has the same simple name.
        return com.belrerex.wemeet.basecomm.mvp.base.PresenterFactory.create(membersInjector);
    }
}
