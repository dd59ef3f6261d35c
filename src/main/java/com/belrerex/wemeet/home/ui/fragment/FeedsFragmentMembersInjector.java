/*
 * Dagger members injector for FeedsFragment. It holds one Provider per injected field, and
 * injectMembers asks each provider for a value and writes it straight into the fragment's
 * feedPresenter, recommendPresenter and messagePresenter fields.
 */
package com.belrerex.wemeet.home.ui.fragment;

import com.belrerex.wemeet.basecomm.mvp.base.MvpPresenter;
import com.belrerex.wemeet.home.presenter.FeedListPresenter;
import com.belrerex.wemeet.message.presenter.impl.ChannelUnreadPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedsFragmentMembersInjector implements MembersInjector<FeedsFragment> {
  private final Provider<FeedListPresenter> feedsPresenterProvider;

  private final Provider<MvpPresenter> mvpPresenterProvider;

  private final Provider<ChannelUnreadPresenter> messagePresenterProvider;

  private FeedsFragmentMembersInjector(
      Provider<FeedListPresenter> feedsPresenterProvider,
      Provider<MvpPresenter> mvpPresenterProvider,
      Provider<ChannelUnreadPresenter> messagePresenterProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and throws only when injectMembers calls get on it.
    assert feedsPresenterProvider != null;
    this.feedsPresenterProvider = feedsPresenterProvider;
    assert mvpPresenterProvider != null;
    this.mvpPresenterProvider = mvpPresenterProvider;
    assert messagePresenterProvider != null;
    this.messagePresenterProvider = messagePresenterProvider;
  }

  /**
   * The constructor is private, so this static factory is the only way to build an injector.
   */
  public static MembersInjector<FeedsFragment> create(
      Provider<FeedListPresenter> feedsPresenterProvider,
      Provider<MvpPresenter> mvpPresenterProvider,
      Provider<ChannelUnreadPresenter> messagePresenterProvider) {
    return new FeedsFragmentMembersInjector(
        feedsPresenterProvider, mvpPresenterProvider, messagePresenterProvider);
  }

  @Override
  public void injectMembers(FeedsFragment instance) {
    // A null fragment is rejected before any provider is asked, so no provider is called for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned directly, so they cannot be private in FeedsFragment; the
    // MvpPresenter provider fills recommendPresenter.
    instance.feedPresenter = feedsPresenterProvider.get();
    instance.recommendPresenter = mvpPresenterProvider.get();
    instance.messagePresenter = messagePresenterProvider.get();
  }
}
