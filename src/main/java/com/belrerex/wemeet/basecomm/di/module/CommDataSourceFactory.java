/*
 * Yields the ReportSender for injection: get() takes a CommApi from its provider, and the module's
 * provideCommDataSource wraps it in a ReportSenderImpl. The provider is consulted on every call
 * and no result is kept here, so whether two injected senders share one API depends on that
 * provider. A null result raises a NullPointerException.
 */
package com.belrerex.wemeet.basecomm.di.module;

import com.belrerex.wemeet.basecomm.mvp.contract.ReportSender;
import com.belrerex.wemeet.basecomm.repository.CommApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommDataSourceFactory implements Factory<ReportSender> {
  private final NetworkModule module;

  private final Provider<CommApi> commApiProvider;

  private CommDataSourceFactory(NetworkModule module, Provider<CommApi> commApiProvider) {
    assert module != null;
    this.module = module;
    assert commApiProvider != null;
    this.commApiProvider = commApiProvider;
  }

  @Override
  public ReportSender get() {
    return Preconditions.checkNotNull(
        module.provideCommDataSource(
            commApiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ReportSender> create(NetworkModule module,
                                       Provider<CommApi> commApiProvider) {
    return new CommDataSourceFactory(module, commApiProvider);
  }
}
