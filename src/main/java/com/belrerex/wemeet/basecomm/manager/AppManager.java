/*
 * Tracks live activities through the application's lifecycle callbacks so they can be finished
 * together. init registers the singleton, onActivityCreated adds each activity,
 * onActivityDestroyed removes it, and finishAllActivities finishes every tracked one. Only
 * creation and destruction matter here; the other callbacks are empty.
 */
package com.belrerex.wemeet.basecomm.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive (once init has registered it with the application), so
 * that all of them can be closed at once.
 */
public final class AppManager implements Application.ActivityLifecycleCallbacks {

    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Unregistering first means a second init call does not register the callbacks twice,
        // which would add each new activity to the list twice.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    public void finishAllActivities() {
        // A copy is walked, so the loop is not affected if the list changes while activities are
        // being finished.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is emptied at once, before the activities' destroy callbacks arrive; their
        // later remove calls find nothing and change nothing.
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
}
