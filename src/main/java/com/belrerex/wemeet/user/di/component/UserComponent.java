/*
 * Declares the app-scoped root Dagger component of the user feature. It depends on AppComponent
 * for shared app objects, installs UserModule, and hands out three child subcomponents, each
 * opened with module instances the screen supplies.
 */
package com.belrerex.wemeet.user.di.component;

import com.belrerex.wemeet.basecomm.di.component.AppComponent;
import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.di.module.FragmentModule;
import com.belrerex.wemeet.basecomm.di.scope.PerApp;
import com.belrerex.wemeet.user.di.UserModule;
import com.belrerex.wemeet.user.di.UserProfileModule;

import dagger.Component;

@PerApp
@Component(
        dependencies = {
                AppComponent.class
        },
        modules = UserModule.class
)
public interface UserComponent {

    UserActivitySubcomponent userActivitySubcomponent(ActivityModule activityModule);

    UserDetailSubcomponent userDetailSubcomponent(ActivityModule activityModule, UserProfileModule userProfileModule);

    FollowRecommendSubcomponent followRecommendSubcomponent(FragmentModule fragmentModule);

}
