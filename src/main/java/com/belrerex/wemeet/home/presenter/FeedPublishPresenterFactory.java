/*
 * Dagger factory for FeedPublishPresenter that needs no provider, because the presenter's
 * constructor takes no arguments. Each get builds a new instance and passes it through the members
 * injector.
 */
package com.belrerex.wemeet.home.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Description: FeedPublishPresenterFactory
 */

public final class FeedPublishPresenterFactory implements Factory<FeedPublishPresenter> {
  private final MembersInjector<FeedPublishPresenter> membersInjector;

  private FeedPublishPresenterFactory(MembersInjector<FeedPublishPresenter> membersInjector) {
    assert (membersInjector != null);
    this.membersInjector = membersInjector;
  }


  public static Factory<FeedPublishPresenter> create(MembersInjector<FeedPublishPresenter> membersInjector) {
    return new FeedPublishPresenterFactory(membersInjector);
  }

  @Override
  public final FeedPublishPresenter get() {
    // The members injector sets the context after construction, before the presenter is returned.
    return (FeedPublishPresenter)MembersInjectors.injectMembers(this.membersInjector, new FeedPublishPresenter());
  }

}
