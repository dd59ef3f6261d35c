/*
 * Sets a PublishPresenter's context by handing contextProvider to PresenterInjector.injectContext;
 * PublishPresenter_Factory runs it right after constructing each presenter. A null instance throws
 * NullPointerException, while the constructor's null check never throws because assertionsOff_ is
 * set to true.
 */
package com.belrerex.wemeet.publish.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublishPresenter_MembersInjector implements MembersInjector<PublishPresenter> {
  private static final boolean assertionsOff_;

  static {
    assertionsOff_ = true;
  }

  private final Provider<Context> contextProvider;

  private PublishPresenter_MembersInjector(Provider<Context> contextProvider) {
    if (!assertionsOff_ && contextProvider == null) {
      throw new AssertionError();
    }
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(PublishPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    PresenterInjector.injectContext(instance, contextProvider);
  }

  public static MembersInjector<PublishPresenter> create(Provider<Context> contextProvider) {
    return new PublishPresenter_MembersInjector(contextProvider);
  }
}
