/*
 * Dagger factory that builds HomeFeedPresenter with its empty constructor and fills every field
 * through the members injector before returning it.
 */
package com.belrerex.wemeet.home.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HomeFeedPresenterFactory implements Factory<HomeFeedPresenter> {
    private final MembersInjector<HomeFeedPresenter> membersInjector;

    private HomeFeedPresenterFactory(MembersInjector<HomeFeedPresenter> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public HomeFeedPresenter get() {
        // Without this injection step the sub-presenter fields would stay null and attachView
        // would fail.
        return MembersInjectors.injectMembers(membersInjector, new HomeFeedPresenter());
    }

    public static Factory<HomeFeedPresenter> create(MembersInjector<HomeFeedPresenter> membersInjector) {
        return new HomeFeedPresenterFactory(membersInjector);
    }
}
