/*
 * Supplies a StatusCheckContract to the injector: each get() draws a CommApi from apiProvider and
 * passes it to NetworkModule.provideCommService.
 */
package com.belrerex.wemeet.basecomm.di.module;

import com.belrerex.wemeet.basecomm.mvp.contract.StatusCheckContract;
import com.belrerex.wemeet.basecomm.repository.CommApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommModelFactory implements Factory<StatusCheckContract> {
  private final NetworkModule module;
  private final Provider<CommApi> apiProvider;
  
  private CommModelFactory(NetworkModule module, Provider<CommApi> apiProvider)
  {
    // These asserts run only when assertions are enabled; otherwise a null argument surfaces at
    // the first get().
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }
  
  public static Factory<StatusCheckContract> create(NetworkModule module, Provider<CommApi> apiProvider)
  {
    return new CommModelFactory(module, apiProvider);
  }
  
  @Override
  public final StatusCheckContract get()
  {
    // A null from the module throws NullPointerException with this message instead of being
    // injected.
    return (StatusCheckContract)Preconditions.checkNotNull(this.module.provideCommService((CommApi)this.apiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
