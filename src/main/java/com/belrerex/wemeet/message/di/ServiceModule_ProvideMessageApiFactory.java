/*
 * Produces MessageApi by taking a Retrofit from its provider on each get() and handing it to
 * ServiceModule.provideMessageApi, which calls retrofit.create.
 */
package com.belrerex.wemeet.message.di;

import com.belrerex.wemeet.message.repository.MessageApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvideMessageApiFactory implements Factory {
    private final ServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

    @Override
    public final Object get() {
        // checkNotNull rejects a null result with a NullPointerException carrying this message.
        return (MessageApi) Preconditions.checkNotNull(this.module.provideMessageApi(this.retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    private ServiceModule_ProvideMessageApiFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    /**
     * The provider passed here feeds the module method's base_host-named Retrofit parameter.
     */
    public static Factory<MessageApi> create(ServiceModule module, Provider<Retrofit> retrofitProvider) {
        return new ServiceModule_ProvideMessageApiFactory(module, retrofitProvider);
    }
}
