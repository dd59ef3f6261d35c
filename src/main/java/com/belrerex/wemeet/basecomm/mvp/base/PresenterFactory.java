/*
 * Dagger factory for PresenterInjector2, the report presenter. get() constructs it with no
 * arguments and lets the members injector, such as PresenterInjectorFactory, supply the context
 * and the ContentReportContract; no instance is kept between calls.
 */
package com.belrerex.wemeet.basecomm.mvp.base;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Builds a new report presenter on every get(); its dependencies come by members injection.
 */
public final class PresenterFactory implements Factory<PresenterInjector2> {
    private final MembersInjector<PresenterInjector2> membersInjector;

    private PresenterFactory(MembersInjector<PresenterInjector2> membersInjector) {
        this.membersInjector = membersInjector;
    }

    public static Factory<PresenterInjector2> create(MembersInjector<PresenterInjector2> membersInjector) {
        return new PresenterFactory(membersInjector);
    }

    @Override
    public PresenterInjector2 get() {
        // Until injectMembers runs, reporter and the context are still null.
        return MembersInjectors.injectMembers(membersInjector, new PresenterInjector2());
    }
}
