/*
 * Provides the Interceptor from NetworkModule.provideWsInterceptor; it needs no other binding.
 */
package com.belrerex.wemeet.basecomm.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class InterceptorFactory implements Factory<Interceptor> {
  private final NetworkModule module;
  
  private InterceptorFactory(NetworkModule module)
  {
    assert module != null;
    this.module = module;
  }
  
  public static Factory<Interceptor> create(NetworkModule module)
  {
    return new InterceptorFactory(module);
  }
  
  @Override
  public final Interceptor get()
  {
    // A null from the module throws NullPointerException with this message; each call asks the
    // module anew.
    return (Interceptor)Preconditions.checkNotNull(this.module.provideWsInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
