package com.belrerex.wemeet.basecomm.mvp.base;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets mApplicationContext on a ContextPresenter that has already been constructed.
 */
public final class ContextMembersInjector
  implements MembersInjector<ContextPresenter>
{
  private static final boolean $assertionsDisabled;
  private final Provider<Context> contextProvider;
  
  static
  {
    $assertionsDisabled = true;
  }
  
  private ContextMembersInjector(Provider<Context> paramProvider)
  {
    // $assertionsDisabled is always true here, so this check never throws.
    if ((!$assertionsDisabled) && (paramProvider == null)) {
      throw new AssertionError();
    }
    this.contextProvider = paramProvider;
  }
  
  public static MembersInjector<ContextPresenter> create(Provider<Context> paramProvider)
  {
    return new ContextMembersInjector(paramProvider);
  }
  
  @Override
  public final void injectMembers(ContextPresenter paramContextPresenter)
  {
    // A null target is rejected outright rather than skipped.
    if (paramContextPresenter == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    paramContextPresenter.mApplicationContext = this.contextProvider.get();
  }
}
