/*
 * Holds one process-wide push dependency graph. It is built on the first getComponent call from
 * the application's shared component and a new PushModule, and the same graph is returned
 * afterwards.
 */
package com.belrerex.wemeet.push;

import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.push.component.AppComponent;
import com.belrerex.wemeet.push.component.PushComponentImpl;
import com.belrerex.wemeet.push.di.PushModule;

import dagger.internal.Preconditions;

public class ComponentHolder {


    /**
     * Volatile so that a thread seeing a non-null value at the unsynchronized first check also
     * sees the fully built component.
     */
    private static volatile AppComponent component;

    /**
     * Lazily builds the push component on first use.
     */
    public static AppComponent getComponent() {
        if (component == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from building two graphs.
            synchronized (ComponentHolder.class) {
                if (component == null) {
                    PushComponentImpl.Builder builder = PushComponentImpl.builder();
                    // Throws NullPointerException if the application has no component yet, so this
                    // must not run before that component is set up.
                    builder.appComponent = Preconditions.checkNotNull(
                            BaseApplication.getInstance().getAppComponent());
                    builder.pushModule = Preconditions.checkNotNull(new PushModule());
                    if (builder.pushModule == null) {
                        builder.pushModule = new PushModule();
                    }
                    if (builder.appComponent == null) {
                        throw new IllegalStateException(
                                com.belrerex.wemeet.basecomm.di.component.AppComponent.class.getCanonicalName()
                                        + " must be set");
                    }
                    component = new PushComponentImpl(builder, (byte) 0);
                }
            }
        }
        return component;
    }

}
