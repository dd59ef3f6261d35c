/*
 * Dagger members injector that gives a ProfileEditPresenter its Context after construction by
 * handing the stored context provider to PresenterInjector.injectContext. The provider is stored
 * once and passed on each injectMembers call.
 */
package com.belrerex.wemeet.user.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileEditPresenter_MembersInjector implements MembersInjector {
    private final Provider<Context> contextProvider;

    private ProfileEditPresenter_MembersInjector(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<ProfileEditPresenter> create(Provider<Context> contextProvider) {
        return new ProfileEditPresenter_MembersInjector(contextProvider);
    }

    @Override
    public final void injectMembers(Object obj) {
        ProfileEditPresenter profileEditPresenter = (ProfileEditPresenter) obj;
        // A null instance fails with NullPointerException before any injection is tried.
        if (profileEditPresenter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        PresenterInjector.injectContext(profileEditPresenter, this.contextProvider);
    }
}
