/*
 * Dagger factory whose single INSTANCE is handed out by create and builds a new
 * FeedEditInteractorImpl on every get call.
 */
package com.belrerex.wemeet.publish.interactor.impl;

import dagger.internal.Factory;

public enum FeedEditInteractorImpl_Factory implements Factory<FeedEditInteractorImpl> {
    INSTANCE;

    public static Factory<FeedEditInteractorImpl> create() {
        return INSTANCE;
    }

    @Override
    public FeedEditInteractorImpl get() {
        return new FeedEditInteractorImpl();
    }
}
