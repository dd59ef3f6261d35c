/*
 * Dagger factory whose single INSTANCE is handed out by create and builds a new UserInteractorImpl
 * on every get call.
 */
package com.belrerex.wemeet.user.interactor.impl;

import dagger.internal.Factory;

public enum UserInteractorImpl_Factory implements Factory<UserInteractorImpl> {
    INSTANCE;

    public static Factory<UserInteractorImpl> create() {
        return INSTANCE;
    }

    @Override
    public UserInteractorImpl get() {
        return new UserInteractorImpl();
    }
}
