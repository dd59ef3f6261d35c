/*
 * Dagger members injector that fills EventTracker.model from a ReportSender provider, calling get
 * once for each injectMembers call. A null target throws NullPointerException.
 */
package com.belrerex.wemeet.basecomm.common;

import dagger.MembersInjector;

import com.belrerex.wemeet.basecomm.mvp.contract.ReportSender;

import javax.inject.Provider;

public final class MembersInjectorFactory implements MembersInjector<EventTracker> {
    private final Provider<ReportSender> modelProvider;

    private MembersInjectorFactory(Provider<ReportSender> modelProvider) {
        // This check runs only when JVM assertions are enabled; otherwise a null provider surfaces
        // at the first get.
        assert modelProvider != null;
        this.modelProvider = modelProvider;
    }

    public static MembersInjector<EventTracker> create(
            Provider<ReportSender> modelProvider) {
        return new com.belrerex.wemeet.basecomm.common.MembersInjectorFactory(modelProvider);
    }

    @Override
    public void injectMembers(EventTracker instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.model = modelProvider.get();
    }
}
