/*
 * Supplies the base host URL from the module on each get(). Because HttpUrl.parse returns null for
 * a malformed string, an unparseable configured URL fails here with a NullPointerException.
 */
package com.belrerex.wemeet.basecomm.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.HttpUrl;

public final class BaseHostUrlFactory implements Factory<HttpUrl> {
  private final NetworkModule module;

  private BaseHostUrlFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HttpUrl get() {
    return Preconditions.checkNotNull(
          module.provideBaseHostUrl(),
          "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpUrl> create(NetworkModule module) {
    return new BaseHostUrlFactory(module);
  }
}
