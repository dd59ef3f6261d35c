/*
 * Supplies the analytics_host interceptor that the module's provideAnalyticsClient takes as input,
 * read from the module on each get(). A null return is turned into a NullPointerException carrying
 * the message below.
 */
package com.belrerex.wemeet.basecomm.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

/**
 * Each get() returns a new HeaderInterceptor, since the module constructs one per call.
 */
public final class AnalyticsInterceptorFactory implements Factory<Interceptor> {
  private final NetworkModule module;

  private AnalyticsInterceptorFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return Preconditions.checkNotNull(
        module.provideAnalyticsInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Interceptor> create (NetworkModule module) {
    return new AnalyticsInterceptorFactory(module);
  }
}
