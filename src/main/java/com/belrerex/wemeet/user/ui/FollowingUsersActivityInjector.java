/*
 * Sets listPresenter, followingPresenter and relationPresenter on a following list activity,
 * taking one value from each of the three providers that create() stored. No presenter is fetched
 * until injectMembers runs. Each call fetches again, so a new activity gets whatever the providers
 * yield at that moment.
 */
package com.belrerex.wemeet.user.ui;

import com.belrerex.wemeet.basecomm.mvp.base.ContextPresenter;
import com.belrerex.wemeet.basecomm.mvp.base.MvpPresenter;
import com.belrerex.wemeet.basecomm.mvp.presenter.impl.UserListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected presenter fields of FollowingUsersActivity from the providers given to create().
 */
public final class FollowingUsersActivityInjector implements MembersInjector<FollowingUsersActivity> {
  private final Provider<UserListPresenter> listPresenterProvider;
  private final Provider<ContextPresenter> followingPresenterProvider;
  private final Provider<MvpPresenter> relationPresenterProvider;

  private FollowingUsersActivityInjector(Provider<UserListPresenter> listPresenterProvider, Provider<ContextPresenter> followingPresenterProvider, Provider<MvpPresenter> relationPresenterProvider) {
    this.listPresenterProvider = listPresenterProvider;
    this.followingPresenterProvider = followingPresenterProvider;
    this.relationPresenterProvider = relationPresenterProvider;
  }

  public static MembersInjector<FollowingUsersActivity> create(Provider<UserListPresenter> listPresenterProvider, Provider<ContextPresenter> followingPresenterProvider, Provider<MvpPresenter> relationPresenterProvider) {
    return new FollowingUsersActivityInjector(listPresenterProvider, followingPresenterProvider, relationPresenterProvider);
  }

  @Override
  public void injectMembers(FollowingUsersActivity instance) {
    // A null target is turned away with a named exception before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The activity's injectComponent attaches each of these three presenters right after this
    // method returns, so all three must be set here.
    instance.listPresenter = listPresenterProvider.get();
    instance.followingPresenter = followingPresenterProvider.get();
    instance.relationPresenter = relationPresenterProvider.get();
  }
}
