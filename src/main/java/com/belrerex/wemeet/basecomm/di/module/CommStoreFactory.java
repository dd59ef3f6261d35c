/*
 * Yields the UserRelationContract for injection by passing a CommApi from its provider to the
 * module's provideCommStore, which builds a UserRelationImpl. In NetworkModule a
 * UserRelationContract is also what provideCommController wraps into a FileUploaderImpl. A null
 * result throws a NullPointerException.
 */
package com.belrerex.wemeet.basecomm.di.module;

import com.belrerex.wemeet.basecomm.mvp.contract.UserRelationContract;
import com.belrerex.wemeet.basecomm.repository.CommApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommStoreFactory implements Factory<UserRelationContract> {
  private final NetworkModule module;

  private final Provider<CommApi> commApiProvider;

  private CommStoreFactory(NetworkModule module, Provider<CommApi> commApiProvider) {
    assert module != null;
    this.module = module;
    assert commApiProvider != null;
    this.commApiProvider = commApiProvider;
  }

  @Override
  public UserRelationContract get() {
    return Preconditions.checkNotNull(module.provideCommStore(
            commApiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserRelationContract> create (NetworkModule module, Provider<CommApi> commApiProvider) {
    return new CommStoreFactory(module, commApiProvider);
  }
}
