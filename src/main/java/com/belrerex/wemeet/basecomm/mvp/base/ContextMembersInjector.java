/*
 * Dagger members injector that fills the mApplicationContext field of a ContextPresenter after
 * construction, asking the Context provider for a value on every injectMembers call.
 */
package com.belrerex.wemeet.basecomm.mvp.base;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContextMembersInjector
  implements MembersInjector<ContextPresenter>
{
  private final Provider<Context> contextProvider;

  private ContextMembersInjector(Provider<Context> contextProvider)
  {
    this.contextProvider = contextProvider;
  }
  
  public static MembersInjector<ContextPresenter> create(Provider<Context> contextProvider)
  {
    return new ContextMembersInjector(contextProvider);
  }
  
  @Override
  public final void injectMembers(ContextPresenter instance)
  {
    // A null instance fails at once with NullPointerException instead of skipping injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApplicationContext = this.contextProvider.get();
  }
}
