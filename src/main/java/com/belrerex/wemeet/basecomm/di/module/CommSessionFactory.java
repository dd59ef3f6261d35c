/*
 * Yields the ContentReportContract for injection: get() takes a CommApi from its provider, and the
 * module's provideCommSession wraps it in a ContentReporterImpl. Every call asks the provider and
 * the module again with no result kept here, so sharing depends on the providers wired in. A null
 * return becomes a NullPointerException with the fixed message.
 */
package com.belrerex.wemeet.basecomm.di.module;

import com.belrerex.wemeet.basecomm.mvp.contract.ContentReportContract;
import com.belrerex.wemeet.basecomm.repository.CommApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommSessionFactory implements Factory<ContentReportContract> {
  private final NetworkModule module;

  private final Provider<CommApi> commApiProvider;

  private CommSessionFactory(NetworkModule module, Provider<CommApi> commApiProvider) {
    assert module != null;
    this.module = module;
    assert commApiProvider != null;
    this.commApiProvider = commApiProvider;
  }

  @Override
  public ContentReportContract get() {
    return Preconditions.checkNotNull(
            module.provideCommSession(commApiProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContentReportContract> create(NetworkModule module,
                                                Provider<CommApi> commApiProvider) {
    return new CommSessionFactory(module, commApiProvider);
  }
}
