/*
 * Dagger members injector that sets the Context on an already-built ProfileNicknamePresenter by
 * passing the stored provider to PresenterInjector.injectContext. The factory calls it right after
 * construction.
 */
package com.belrerex.wemeet.user.presenter;

import android.content.Context;

import com.belrerex.wemeet.basecomm.mvp.base.PresenterInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileNicknamePresenter_MembersInjector implements MembersInjector {
    private final Provider<Context> contextProvider;

    private ProfileNicknamePresenter_MembersInjector(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<ProfileNicknamePresenter> create(Provider<Context> contextProvider) {
        return new ProfileNicknamePresenter_MembersInjector(contextProvider);
    }

    @Override
    public final void injectMembers(Object obj) {
        ProfileNicknamePresenter profileNicknamePresenter = (ProfileNicknamePresenter) obj;
        if (profileNicknamePresenter == null) {
            // A null target fails with NullPointerException before the context provider is used.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        PresenterInjector.injectContext(profileNicknamePresenter, this.contextProvider);
    }
}
