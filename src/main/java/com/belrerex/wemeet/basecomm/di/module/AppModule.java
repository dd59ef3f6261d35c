/*
 * Dagger module that holds the Application and binds its application context as a singleton
 * Context qualified with @ContextLife("Application").
 */
package com.belrerex.wemeet.basecomm.di.module;

import android.app.Application;
import android.content.Context;

import com.belrerex.wemeet.basecomm.di.scope.ContextLife;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

    private Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    @ContextLife("Application")
    public Context provideContext() {
        // The application context lives as long as the process, not any single screen.
        return application.getApplicationContext();
    }

}
