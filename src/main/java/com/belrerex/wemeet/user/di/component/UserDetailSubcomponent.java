/*
 * Declares the activity-scoped subcomponent for UserDetailActivity, configured by an
 * ActivityModule plus a UserProfileModule that supplies the viewed user's id and User.
 */
package com.belrerex.wemeet.user.di.component;

import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.di.scope.PerActivity;
import com.belrerex.wemeet.user.di.UserProfileModule;
import com.belrerex.wemeet.user.ui.UserDetailActivity;

import dagger.Subcomponent;

@PerActivity
@Subcomponent(
        modules = {ActivityModule.class, UserProfileModule.class}
)
public interface UserDetailSubcomponent {

    void injectUserDetail(UserDetailActivity activity);
}
