/*
 * Supplies the base_host interceptor that the module's provideBaseClient takes as input. A null
 * return from the module is turned into a NullPointerException carrying the message shown.
 */
package com.belrerex.wemeet.basecomm.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

/**
 * Each get() returns a new HeaderInterceptor, since the module constructs one per call.
 */
public final class BaseInterceptorFactory implements Factory<Interceptor> {
  private final NetworkModule module;

  private BaseInterceptorFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return Preconditions.checkNotNull(
        module.provideBaseInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Interceptor> create (NetworkModule module) {
    return new BaseInterceptorFactory(module);
  }
}
