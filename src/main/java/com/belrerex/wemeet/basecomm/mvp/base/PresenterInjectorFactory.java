/*
 * Dagger members injector for PresenterInjector2. After a null check it sets the application
 * context through PresenterInjector, then the public reporter field from its own provider. Both
 * providers are called on every injection, so each presenter gets whatever instance the providers
 * hand out.
 */
package com.belrerex.wemeet.basecomm.mvp.base;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.contract.ContentReportContract;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the application context and the ContentReportContract on a report presenter.
 */
public final class PresenterInjectorFactory implements MembersInjector<PresenterInjector2> {
    private final Provider<Context> contextProvider;
    private final Provider<ContentReportContract> reporterProvider;

    private PresenterInjectorFactory(Provider<Context> contextProvider, Provider<ContentReportContract> reporterProvider) {
        this.contextProvider = contextProvider;
        this.reporterProvider = reporterProvider;
    }

    public static MembersInjector<PresenterInjector2> create(Provider<Context> contextProvider, Provider<ContentReportContract> reporterProvider) {
        return new PresenterInjectorFactory(contextProvider, reporterProvider);
    }

    @Override
    public void injectMembers(PresenterInjector2 instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Both fields must be set before loadReportEntries, which needs the context, or
        // submitReport, which needs reporter, is used.
        PresenterInjector.injectContext(instance, contextProvider);
        instance.reporter = reporterProvider.get();
    }
}
