/*
 * Supplies the Service held by a ServiceModule, asking the module on each get() without caching. A
 * null service, which arises only if the module was built with null, raises a NullPointerException
 * with the fixed message.
 */
package com.belrerex.wemeet.basecomm.di.module;

import android.app.Service;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceFactory implements Factory<Service> {
    private final ServiceModule module;

    private ServiceFactory(ServiceModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<Service> create(ServiceModule module) {
        return new ServiceFactory(module);
    }

    @Override
    public final Service get() {
        return Preconditions.checkNotNull(
                module.provideService(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
