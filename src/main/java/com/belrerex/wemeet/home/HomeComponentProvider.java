/*
 * Builds the home feature's dependency graph lazily, once per process, and hands every caller the
 * same instance. getComponent uses double-checked locking: the volatile field lets readers skip
 * the lock once it is set, and the second null check inside the lock stops two racing threads from
 * each building a graph. The graph is wired from the base application's component plus a new
 * FeedApiModule.
 */
package com.belrerex.wemeet.home;

import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.home.di.AppComponent;
import com.belrerex.wemeet.home.di.HomeComponentImpl;
import com.belrerex.wemeet.home.feed.di.FeedApiModule;

import dagger.internal.Preconditions;

public class HomeComponentProvider {

    private static volatile AppComponent component;



    public static AppComponent getComponent() {
        if (component == null) {
            synchronized (HomeComponentProvider.class) {
                if (component == null) {
                    HomeComponentImpl.HomeComponentBuilder builder = HomeComponentImpl.builder();
                    // BaseApplication must already hold its component; a null one throws before
                    // anything is stored, so the next call simply tries again.
                    builder.appModule = Preconditions.checkNotNull(BaseApplication.getInstance().getAppComponent());
                    builder.homeModule = Preconditions.checkNotNull(new FeedApiModule());
                    if (builder.homeModule == null) {
                        builder.homeModule = new FeedApiModule();
                    }
                    if (builder.appModule == null) {
                        throw new IllegalStateException(com.belrerex.wemeet.basecomm.di.component.AppComponent.class.getCanonicalName()
                                + " must be set");
                    }
                    component = new HomeComponentImpl(builder);
                }
            }
        }
        return component;
    }

}
