/*
 * Supplies the analytics host URL from the module on each get(). HttpUrl.parse yields null for a
 * malformed string, so a bad configured URL fails here with a NullPointerException rather than at
 * request time.
 */
package com.belrerex.wemeet.basecomm.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.HttpUrl;

public final class AnalyticsHostUrlFactory implements Factory<HttpUrl> {
  private final NetworkModule module;

  private AnalyticsHostUrlFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HttpUrl get() {
    return Preconditions.checkNotNull(
          module.provideAnalyticsHostUrl(),
          "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpUrl> create(NetworkModule module) {
    return new AnalyticsHostUrlFactory(module);
  }
}
