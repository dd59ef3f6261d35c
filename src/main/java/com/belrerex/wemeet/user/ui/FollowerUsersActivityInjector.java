/*
 * Sets the three presenter fields of a follower list activity from stored providers: listPresenter
 * and relationPresenter, which the activity inherits, and its own followerPresenter. create() only
 * captures the providers. Each injectMembers call fetches fresh values from them, so whether
 * activities share a presenter depends on each provider's scope.
 */
package com.belrerex.wemeet.user.ui;

import com.belrerex.wemeet.basecomm.mvp.base.MvpPresenter;
import com.belrerex.wemeet.basecomm.mvp.presenter.impl.UserListPresenter;
import com.belrerex.wemeet.basecomm.mvp.presenter.impl.GenericPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected presenter fields of FollowerUsersActivity from the providers given to create().
 */
public final class FollowerUsersActivityInjector implements MembersInjector<FollowerUsersActivity> {
  private final Provider<UserListPresenter> listPresenterProvider;
  private final Provider<GenericPresenter> followerPresenterProvider;
  private final Provider<MvpPresenter> relationPresenterProvider;

  private FollowerUsersActivityInjector(Provider<UserListPresenter> listPresenterProvider, Provider<GenericPresenter> followerPresenterProvider, Provider<MvpPresenter> relationPresenterProvider) {
    this.listPresenterProvider = listPresenterProvider;
    this.followerPresenterProvider = followerPresenterProvider;
    this.relationPresenterProvider = relationPresenterProvider;
  }

  public static MembersInjector<FollowerUsersActivity> create(Provider<UserListPresenter> listPresenterProvider, Provider<GenericPresenter> followerPresenterProvider, Provider<MvpPresenter> relationPresenterProvider) {
    return new FollowerUsersActivityInjector(listPresenterProvider, followerPresenterProvider, relationPresenterProvider);
  }

  @Override
  public void injectMembers(FollowerUsersActivity instance) {
    // Rejecting null up front gives a named message instead of a bare failure on the first
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The three assignments do not depend on each other. The activity attaches each presenter only
    // after this returns, inside injectComponent.
    instance.listPresenter = listPresenterProvider.get();
    instance.followerPresenter = followerPresenterProvider.get();
    instance.relationPresenter = relationPresenterProvider.get();
  }
}
