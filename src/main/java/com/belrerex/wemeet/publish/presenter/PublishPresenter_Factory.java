/*
 * Supplies PublishPresenter instances for injection: get builds a new presenter on each call with
 * a StatusCheckContract from presenterProvider, then passes it through the members injector, which
 * sets its context. The constructor is private, so instances come from create.
 */
package com.belrerex.wemeet.publish.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import com.belrerex.wemeet.basecomm.mvp.contract.StatusCheckContract;

public final class PublishPresenter_Factory implements Factory<PublishPresenter> {
  /**
   * Set to true in the static block, so the constructor's null checks are short-circuited and
   * never throw.
   */
  private static final boolean assertionsOff_;

  static {
    assertionsOff_ = true;
  }

  private final MembersInjector<PublishPresenter> membersInjector;

  private final Provider<StatusCheckContract> presenterProvider;

  private PublishPresenter_Factory(
      MembersInjector<PublishPresenter> membersInjector,
      Provider<StatusCheckContract> presenterProvider) {
    if (!assertionsOff_ && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
    if (!assertionsOff_ && presenterProvider == null) {
      throw new AssertionError();
    }
    this.presenterProvider = presenterProvider;
  }

  @Override
  public PublishPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new PublishPresenter(presenterProvider.get()));
  }

  public static Factory<PublishPresenter> create(
      MembersInjector<PublishPresenter> membersInjector,
      Provider<StatusCheckContract> presenterProvider) {
    return new PublishPresenter_Factory(membersInjector, presenterProvider);
  }
}
