// Stand-in for the Huawei HMS agent kit's activity manager (closed SDK, obfuscated name kept):
// follows the app's activities and holds the callbacks run on resume (c), pause (d) and
// destroy (e).
package com.huawei.android.hms.agent.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class a_2 implements Application.ActivityLifecycleCallbacks {
    public static final a_2 a = new a_2();

    public Application b;
    public final List<Object> c = new ArrayList<>();
    public final List<Object> d = new ArrayList<>();
    public final List<Object> e = new ArrayList<>();
    private Activity current;

    /** Sets the current activity (null clears it). */
    public void a(Activity activity) {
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
