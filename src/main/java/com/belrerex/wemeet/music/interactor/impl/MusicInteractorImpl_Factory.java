/*
 * Dagger factory whose single INSTANCE is handed out by create and builds a new
 * MusicInteractorImpl on every get call.
 */
package com.belrerex.wemeet.music.interactor.impl;

import dagger.internal.Factory;

public enum MusicInteractorImpl_Factory implements Factory<MusicInteractorImpl> {
    INSTANCE;

    public static Factory<MusicInteractorImpl> create() {
        return INSTANCE;
    }

    @Override
    public MusicInteractorImpl get() {
        return new MusicInteractorImpl();
    }
}
