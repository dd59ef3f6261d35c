/*
 * Performs Up navigation by rebuilding the parent activity stack, but only when a parent intent
 * exists and the activity is the task root or must recreate the task; otherwise it starts nothing
 * and does not finish the activity.
 */
package com.belrerex.wemeet.basecomm.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;

public final class UpNavigator {

    public static void navigateUp(Activity activity) {
        final Intent upIntent = NavUtils.getParentActivityIntent(activity);
        if (null != upIntent && (activity.isTaskRoot() // 如果是根，则需要处理Back导航
                || NavUtils.shouldUpRecreateTask(activity, upIntent))) { // 如果有手动智定的父activity
            TaskStackBuilder.create(activity)
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities();
        }
    }
}
