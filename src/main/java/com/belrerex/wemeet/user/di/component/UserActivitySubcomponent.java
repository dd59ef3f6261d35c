/*
 * Declares the activity-scoped Dagger subcomponent shared by the user screens: one ActivityModule
 * configures it, and each inject method fills the members of one activity type.
 */
package com.belrerex.wemeet.user.di.component;

import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.di.scope.PerActivity;
import com.belrerex.wemeet.user.ui.FollowerUsersActivity;
import com.belrerex.wemeet.user.ui.FollowingUsersActivity;
import com.belrerex.wemeet.user.ui.LoginActivity;
import com.belrerex.wemeet.user.ui.OnekeyFollowActivity;
import com.belrerex.wemeet.user.ui.SearchActivity;
import com.belrerex.wemeet.user.ui.UserCompleteAcitity;
import com.belrerex.wemeet.user.ui.UserProfileEditActivity;
import com.belrerex.wemeet.user.ui.SdkLoginActivity;

import dagger.Subcomponent;

@PerActivity
@Subcomponent(
        modules = {ActivityModule.class}
)
public interface UserActivitySubcomponent {

    void injectLogin(LoginActivity activity);

    // Fills an SdkLoginActivity; in UserComponentImpl its injector is built on a
    // WifiLoginPresenter provider.
    void injectUserActivity(SdkLoginActivity activity);

    void injectSearch(SearchActivity activity);

    void injectFollowerUsers(FollowerUsersActivity activity);

    void injectFollowingUsers(FollowingUsersActivity activity);

    void injectUserProfileEdit(UserProfileEditActivity activity);

    // In UserComponentImpl this activity receives a ProfileEditPresenter provider.
    void injectUserComplete(UserCompleteAcitity activity);

    void injectOnekeyFollow(OnekeyFollowActivity activity);
}
