package com.belrerex.wemeet.user.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belrerex.wemeet.basecomm.mvp.BaseMVPActivity;
import com.belrerex.wemeet.user.UserComponentProvider;
import com.belrerex.wemeet.user.di.component.UserActivitySubcomponent;

/**
 * Base of the user screens that UserActivitySubcomponent injects: injection runs in onCreate,
 * before the subclass sets its content.
 */
public abstract class UserInjectableActivity extends BaseMVPActivity {

    protected abstract void injectComponent(UserActivitySubcomponent component);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectComponent(UserComponentProvider.getComponent().userActivitySubcomponent(getActivityComponent()));
    }
}
