// Stand-in for the Huawei HMS agent kit's ActivityMgr (closed SDK): follows the app's activities
// and holds the callbacks run on resume, pause and destroy.
package com.huawei.android.hms.agent.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ActivityMgr implements Application.ActivityLifecycleCallbacks {
    public static final ActivityMgr INST = new ActivityMgr();

    public Application application;
    public final List<Object> resumeCallbacks = new ArrayList<>();
    public final List<Object> pauseCallbacks = new ArrayList<>();
    public final List<Object> destroyedCallbacks = new ArrayList<>();
    private Activity current;

    /** Sets the current activity (null clears it). */
    public void setCurrentActivity(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == current) {
            current = null;
        }
    }
}
