/*
 * Exposes ServiceModule.provideMessageRecorder as a Dagger Factory. Each get() returns a new
 * MessageSyncDispatcher from the module and needs no other dependencies.
 */
package com.belrerex.wemeet.message.di;

import com.belrerex.wemeet.message.sync.MessageSyncDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ProvideMessageRecorderFactory implements Factory {
    private final ServiceModule module;

    @Override
    public final Object get() {
        // A null from the module raises NullPointerException with this message.
        return (MessageSyncDispatcher) Preconditions.checkNotNull(this.module.provideMessageRecorder(), "Cannot return null from a non-@Nullable @Provides method");
    }

    private ServiceModule_ProvideMessageRecorderFactory(ServiceModule module) {
        this.module = module;
    }

    public static Factory<MessageSyncDispatcher> create(ServiceModule module) {
        return new ServiceModule_ProvideMessageRecorderFactory(module);
    }
}
