package com.belrerex.wemeet.basecomm.di.module;

import android.app.Activity;
import android.content.Context;

import com.belrerex.wemeet.basecomm.di.scope.ContextLife;
import com.belrerex.wemeet.basecomm.di.scope.PerActivity;

import dagger.Module;
import dagger.Provides;

/**
 * Binds one activity for a per-activity component, handing out both the activity and its
 * context.
 */
@Module
public class ActivityModule {

    private Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    /**
     * Yields the activity itself as its context.
     */
    @ContextLife("Activity")
    @PerActivity
    @Provides
    public Context provideActivityContext() {
        return activity;
    }

    @PerActivity
    @Provides
    public Activity provideActivity() {
        return activity;
    }

}
