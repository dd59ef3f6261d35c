/*
 * Lazily builds the single UserComponent for the process from the application's AppComponent and a
 * new UserModule. It uses double-checked locking on a volatile field, so concurrent first callers
 * build the component only once. BaseApplication must already hold its AppComponent when the first
 * call arrives.
 */
package com.belrerex.wemeet.user;

import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.basecomm.di.component.AppComponent;
import com.belrerex.wemeet.user.di.component.UserComponentImpl;
import com.belrerex.wemeet.user.di.component.UserComponent;
import com.belrerex.wemeet.user.di.UserModule;

import dagger.internal.Preconditions;

public class UserComponentProvider {

    /**
     * volatile ensures that threads passing the unlocked check see a fully constructed component.
     */
    private static volatile UserComponent component = null;

    public static UserComponent getComponent( ){
        if (component == null) {
            synchronized (UserComponentProvider.class) {
                if (component == null) {
                    UserComponentImpl.UserComponentBuilder builder = UserComponentImpl.newBuilder();
                    // checkNotNull throws if the app component is not ready yet. Nothing is cached
                    // in that case, so a later call tries again.
                    builder.appComponent = Preconditions.checkNotNull(BaseApplication.getInstance().getAppComponent());
                    builder.userRepositoryModule = Preconditions.checkNotNull(new UserModule());
                    if (builder.userRepositoryModule == null) {
                        builder.userRepositoryModule = new UserModule();
                    }
                    if (builder.appComponent == null) {
                        throw new IllegalStateException(AppComponent.class.getCanonicalName()
                                + " must be set");
                    }
                    // component is assigned only after construction completes, so a failing build
                    // leaves it null for the next caller.
                    component = new UserComponentImpl(builder, (byte) 0);
                }
            }
        }
        return component;
    }
}
