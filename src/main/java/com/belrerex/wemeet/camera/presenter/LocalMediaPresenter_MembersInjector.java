/*
 * A Dagger MembersInjector for LocalMediaPresenter that passes the instance and the context
 * provider to PresenterInjector.injectContext. LocalMediaPresenter_Factory runs it right after
 * construction.
 */
package com.belrerex.wemeet.camera.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalMediaPresenter_MembersInjector implements MembersInjector<LocalMediaPresenter> {
  private final Provider<Context> contextProvider;
  
  /**
   * The assert on contextProvider only runs when Java assertions are enabled.
   */
  private LocalMediaPresenter_MembersInjector(Provider<Context> contextProvider) {  assert contextProvider != null;
  this.contextProvider = contextProvider;
  }
  
  @Override
  public void injectMembers(LocalMediaPresenter instance) {
    // A null instance fails fast with NullPointerException, before the context provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    PresenterInjector.injectContext(instance, contextProvider);
  }
  
  public static MembersInjector<LocalMediaPresenter> create(Provider<Context> contextProvider) {
      return new LocalMediaPresenter_MembersInjector(contextProvider);
  }
}
