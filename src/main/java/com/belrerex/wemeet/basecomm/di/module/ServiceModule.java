/*
 * Binds one service for a per-service component, exposing the service itself and, under the
 * Service context qualifier, its Application rather than the service. Because
 * provideServiceContext calls getApplication, that context outlives the service.
 */
package com.belrerex.wemeet.basecomm.di.module;

import android.app.Service;
import android.content.Context;

import com.belrerex.wemeet.basecomm.di.scope.ContextLife;
import com.belrerex.wemeet.basecomm.di.scope.PerService;

import dagger.Module;
import dagger.Provides;

@Module
public final class ServiceModule {
    private Service service;

    public ServiceModule(Service service) {
        this.service = service;
    }

    @ContextLife("Service")
    @PerService
    @Provides
    public final Context provideServiceContext() {
        return service.getApplication();
    }

    @PerService
    @Provides
    public final Service provideService() {
        return service;
    }

}
