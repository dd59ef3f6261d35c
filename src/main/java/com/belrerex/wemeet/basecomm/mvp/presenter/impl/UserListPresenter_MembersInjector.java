/*
 * Dagger members injector for UserListPresenter that sets only the application context, through
 * PresenterInjector from the base package, on each injection.
 */
package com.belrerex.wemeet.basecomm.mvp.presenter.impl;

import android.content.Context;
import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;
import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the application context on a UserListPresenter.
 */
public final class UserListPresenter_MembersInjector implements MembersInjector<UserListPresenter> {
    private final Provider<Context> contextProvider;

    private UserListPresenter_MembersInjector(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<UserListPresenter> create(Provider<Context> contextProvider) {
        return new UserListPresenter_MembersInjector(contextProvider);
    }

    @Override
    public void injectMembers(UserListPresenter instance) {
        // A null target fails here with a clear message rather than inside the field assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The context provider is asked again on every injection; the api field is left to the
        // constructor.
        PresenterInjector.injectContext(instance, contextProvider);
    }
}
