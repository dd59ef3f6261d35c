/*
 * Builds MusicPlayPresenter instances for Dagger: get creates a new presenter with the no-argument
 * constructor and runs the members injector on it before returning it.
 */
package com.belrerex.wemeet.music.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MusicPlayPresenter_Factory implements Factory<MusicPlayPresenter> {
    /**
     * Always true, so the constructor's null check never throws.
     */
    private static final boolean assertionsOff;
    private final MembersInjector<MusicPlayPresenter> membersInjector;

    static {
        assertionsOff = true;
    }

    private MusicPlayPresenter_Factory(MembersInjector<MusicPlayPresenter> membersInjector) {
        if (!assertionsOff && membersInjector == null) {
            throw new AssertionError();
        }
        this.membersInjector = membersInjector;
    }

    @Override
    public MusicPlayPresenter get() {
        return MembersInjectors.injectMembers(this.membersInjector, new MusicPlayPresenter());
    }

    /**
     * Only way to build the factory, since the constructor is private.
     */
    public static Factory<MusicPlayPresenter> create(MembersInjector<MusicPlayPresenter> membersInjector) {
        return new MusicPlayPresenter_Factory(membersInjector);
    }
}
