/*
 * Provides the HttpUrl from NetworkModule.provideWsHostUrl; it needs no other binding.
 */
package com.belrerex.wemeet.basecomm.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.HttpUrl;

public final class HttpUrlFactory implements Factory<HttpUrl> {
  private final NetworkModule module;
  
  private HttpUrlFactory(NetworkModule module)
  {
    assert module != null;
    this.module = module;
  }
  
  public static Factory<HttpUrl> create(NetworkModule module)
  {
    return new HttpUrlFactory(module);
  }
  
  @Override
  public final HttpUrl get()
  {
    // A null from the module throws NullPointerException with this message; no value is kept
    // between calls.
    return (HttpUrl)Preconditions.checkNotNull(this.module.provideWsHostUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
