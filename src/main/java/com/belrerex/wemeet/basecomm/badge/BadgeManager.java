package com.belrerex.wemeet.basecomm.badge;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.belrerex.wemeet.comm.BaseApplication;

/**
 * The app icon's badge: each new message adds one. The count goes on the notification that shows
 * it (if any) and to the launcher through the badge-count broadcast.
 */
public final class BadgeManager {

    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    private static int count;

    private BadgeManager() {
    }

    public static void showBadge(Notification notification) {
        updateBadge(notification);
    }

    public static synchronized void updateBadge(Notification notification) {
        count++;
        if (notification != null) {
            notification.number = count;
        }
        Context context = BaseApplication.getInstance();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        if (launcher != null) {
            intent.putExtra("badge_count_class_name", launcher.getClassName());
        }
        context.sendBroadcast(intent);
    }
}
