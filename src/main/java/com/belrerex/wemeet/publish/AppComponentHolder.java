/*
 * Lazily builds the publish dependency graph once per process and hands the same component to
 * every caller. The first call fills a DaggerPublishComponent builder with the application's
 * AppComponent and a new PublishModule, then constructs the component. Later calls return the
 * cached instance without locking.
 */
package com.belrerex.wemeet.publish;

import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.basecomm.di.component.AppComponent;
import com.belrerex.wemeet.publish.component.DaggerPublishComponent;
import com.belrerex.wemeet.publish.component.PublishComponent;
import com.belrerex.wemeet.publish.di.PublishModule;

import dagger.internal.Preconditions;

public class AppComponentHolder {

    /**
     * volatile so a thread that reads a non-null value also sees a fully built component, as the
     * double-checked locking below requires.
     */
    private static volatile PublishComponent component;

    public static PublishComponent getComponent() {
        if (component == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // building two graphs.
            synchronized (AppComponentHolder.class) {
                if (component == null) {
                    DaggerPublishComponent.Builder builder = DaggerPublishComponent.builder();
                    // checkNotNull throws a NullPointerException if the application has no
                    // AppComponent yet, so the application must be set up before first use.
                    builder.appComponent = Preconditions.checkNotNull(BaseApplication.getInstance().getAppComponent());
                    builder.repositoryModule = Preconditions.checkNotNull(new PublishModule());
                    if (builder.repositoryModule == null) {
                        builder.repositoryModule = new PublishModule();
                    }
                    if (builder.appComponent == null) {
                        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
                    }
                    component = new DaggerPublishComponent(builder, (byte) 0);
                }
            }
        }

        return component;
    }

}
