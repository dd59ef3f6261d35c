/*
 * Hands the injector the application Context that AppModule.provideContext returns, rejecting
 * null.
 */
package com.belrerex.wemeet.basecomm.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final AppModule module;
  
  private ContextFactory(AppModule module)
  {
    assert module != null;
    this.module = module;
  }
  
  public static Factory<Context> create(AppModule module)
  {
    return new ContextFactory(module);
  }
  
  @Override
  public final Context get()
  {
    // Calls the module on every get(); this factory itself keeps no copy of the Context.
    return (Context)Preconditions.checkNotNull(this.module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
