/*
 * Produces the analytics uploader by taking an AnalyticsApi from its provider and passing it to
 * the module, which wraps it in an AnalyticsUploaderImpl. Behind that API runs URL and interceptor
 * to client, client to Retrofit, and Retrofit to API. If those providers do not cache, one get()
 * can set off the whole sequence. A null result throws a NullPointerException.
 */
package com.belrerex.wemeet.basecomm.di.module;

import com.belrerex.wemeet.basecomm.mvp.contract.AnalyticsUploader;
import com.belrerex.wemeet.basecomm.repository.AnalyticsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsRepositoryFactory implements Factory<AnalyticsUploader> {
  private final NetworkModule module;

  private final Provider<AnalyticsApi> analyticsApiProvider;

  private AnalyticsRepositoryFactory(NetworkModule module, Provider<AnalyticsApi> analyticsApiProvider) {
    assert module != null;
    this.module = module;
    assert analyticsApiProvider != null;
    this.analyticsApiProvider = analyticsApiProvider;
  }

  @Override
  public AnalyticsUploader get() {
    return Preconditions.checkNotNull(module.provideAnalyticsRepository(
            analyticsApiProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnalyticsUploader> create (NetworkModule module, Provider<AnalyticsApi> analyticsApiProvider) {
    return new AnalyticsRepositoryFactory(module, analyticsApiProvider);
  }
}
