/*
 * Lazily builds one process-wide MessageComponent from the application's AppComponent and a new
 * ServiceModule, then hands that same instance to every caller.
 */
package com.belrerex.wemeet.message;

import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.basecomm.di.component.AppComponent;
import com.belrerex.wemeet.message.di.component.DaggerMessageComponent;
import com.belrerex.wemeet.message.di.component.MessageComponent;
import com.belrerex.wemeet.message.di.ServiceModule;

import dagger.internal.Preconditions;

public class MessageComponentHolder {
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * built component.
     */
    private static volatile MessageComponent component;

    public static MessageComponent getComponent() {
        if (component == null) {
            // The second check inside the lock stops two threads that both saw null from building
            // two components.
            synchronized(MessageComponentHolder.class) {
                if(component == null) {
                    DaggerMessageComponent.Builder builder = DaggerMessageComponent.builder();
                    // checkNotNull throws a NullPointerException when the application has no
                    // AppComponent yet, so this must not be called before that component exists.
                    builder.appModule = Preconditions.checkNotNull(BaseApplication.getInstance().getAppComponent());
                    builder.serviceModule = Preconditions.checkNotNull(new ServiceModule());
                    if (builder.serviceModule == null) {
                        builder.serviceModule = new ServiceModule();
                    }
                    if (builder.appModule == null) {
                        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
                    }
                    component = new DaggerMessageComponent(builder, (byte) 0);
                }
            }
        }

        return component;
    }
}
