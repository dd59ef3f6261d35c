package com.belrerex.wemeet.publish.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belrerex.wemeet.basecomm.di.module.ActivityModule;
import com.belrerex.wemeet.basecomm.mvp.BaseMVPActivity;
import com.belrerex.wemeet.publish.AppComponentHolder;
import com.belrerex.wemeet.publish.component.ActivitySubcomponent;

/**
 * Base of the publish screens: builds the publish activity subcomponent and lets the subclass
 * inject itself, right after super.onCreate.
 */
public abstract class PublishBaseActivity extends BaseMVPActivity {

    protected abstract void inject(ActivitySubcomponent activitySubcomponent);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject(AppComponentHolder.getComponent().activitySubcomponent(new ActivityModule(this)));
    }
}
