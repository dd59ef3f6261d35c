/*
 * Declares the per-activity graph that fills FriendsActivity's fields, built from the
 * ActivityModule passed to friendsSubcomponent.
 */
package com.belrerex.wemeet.message.di.component;

import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.di.scope.PerActivity;
import com.belrerex.wemeet.message.FriendsActivity;

import dagger.Subcomponent;

@PerActivity
@Subcomponent(modules = ActivityModule.class)
public interface FriendsSubcomponent {

    void inject(FriendsActivity mActivity);
}
