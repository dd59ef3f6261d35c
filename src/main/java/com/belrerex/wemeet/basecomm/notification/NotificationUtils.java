/*
 * Posts app notifications that open a deep link inside this app, and cancels them again.
 * showNotification adds a missing scheme and host, makes sure a high-importance channel exists on
 * Android O and later, posts with ringtone as tag and group as id, optionally shows a badge, and
 * records each tag and id pair. cancelAll cancels the recorded pairs. cancelNotification and
 * cancelNotifications cancel by tag with fixed ids 1 and 2, without touching the record.
 */
package com.belrerex.wemeet.basecomm.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Pair;

import com.belrerex.wemeet.R;
import com.belrerex.wemeet.basecomm.badge.BadgeManager;
import com.belrerex.wemeet.basecomm.utils.BitmapUtils;
import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.comm.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NotificationUtils {
    /**
     * Tag and id pairs of posted notifications for cancelAll; the list grows with each post and
     * shrinks only in cancelAll.
     */
    private static List<Pair<String, Integer>> pendingNotifications = new ArrayList<>();

    public static void showNotification(String content, Uri deepLink, String ringtone, int group, boolean showBadge) {
        int index;
        String packageUri = "wemeet://";
        String deepLinkPrefix = deepLink.toString();
        boolean changed = false;
        if(TextUtils.isEmpty(deepLink.getScheme())) {
            deepLinkPrefix = packageUri+deepLinkPrefix;
            changed = true;
        }
        if(TextUtils.isEmpty(deepLink.getHost())) {
            StringBuilder stringBuilder = new StringBuilder(deepLinkPrefix);
            index = stringBuilder.indexOf("://");
            stringBuilder.insert(index + 3, "m.app.example/");
            deepLinkPrefix = stringBuilder.toString();
            changed = true;
        }
        // The link is reparsed only when a prefix was added, so a complete link is used as given.
        if(changed) {
            deepLink = Uri.parse(deepLinkPrefix);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, deepLink);
        // Limiting the intent to this package keeps another app from handling the link.
        intent.setPackage(BaseApplication.getInstance().getPackageName());
        // With request code 0, posts whose intents are equal (same link) share one PendingIntent,
        // which FLAG_UPDATE_CURRENT updates in place.
        PendingIntent main = PendingIntent.getActivity(com.belrerex.wemeet.basecomm.BaseApplication.getInstance(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) BaseApplication.getInstance().getSystemService
                (Context
                .NOTIFICATION_SERVICE);
        // Channels exist from Android O on; creating the same channel id on every call still
        // leaves one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Create channel to show notifications.
            String channelId  = "WEMEET_PUSH_CHANNEL";
            String channelName = BaseApplication.getInstance().getString(R.string.app_name);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            if(notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(BaseApplication.getInstance())
                .setSmallIcon(R.drawable.ic_launcher_small)
                .setLargeIcon(BitmapUtils.getBitmapFromResource(com.belrerex.wemeet.basecomm.BaseApplication
                        .getInstance(), R.drawable.ic_launcher))
                .setContentTitle(BaseApplication.getInstance().getString(R.string.app_name))
                .setContentText(content).setContentIntent(main).setAutoCancel(true).setTicker(content).setChannelId
                        ("WEMEET_PUSH_CHANNEL");
        // Public visibility shows the full text on a secure lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }
        Notification notification = builder.build();
        Pair<String, Integer> current = new Pair<>(ringtone, group);
        // Recorded for every post, even repeats of the same pair.
        pendingNotifications.add(current);
        Logger.info(ringtone+";"+deepLink.toString());
        if(showBadge) {
            BadgeManager.showBadge(notification);
        }
        // Posting the same tag and id again replaces the notification already shown.
        notificationManager.notify(ringtone, group, notification);
    }

    public static void cancelAll() {
        NotificationManager notificationManager = (NotificationManager) BaseApplication.getInstance().getSystemService
                (Context.NOTIFICATION_SERVICE);
        if(notificationManager != null) {
            String tag;
            int group;
            for (Iterator<Pair<String, Integer>> iter = pendingNotifications.iterator(); iter.hasNext(); ) {
                Pair<String, Integer> current = iter.next();
                tag = current.first;
                group = current.second;
                // Entries tagged "1009" are neither cancelled nor removed, so they survive any
                // number of cancelAll calls.
                if (TextUtils.equals(tag,"1009")) {
                    continue;
                }
                notificationManager.cancel(tag, group);
                iter.remove();
            }
        }
    }

    public static boolean cancelNotification(String ringtone) {
        NotificationManager notificationManager = (NotificationManager) BaseApplication.getInstance().getSystemService
                (Context
                .NOTIFICATION_SERVICE);
        if(notificationManager != null && !TextUtils.isEmpty(ringtone)) {
            // Cancels the notification with this tag and id 1; an empty tag returns false without
            // cancelling.
            notificationManager.cancel(ringtone, 1);
            return true;
        }
        return false;
    }

    public static boolean cancelNotifications(ArrayList<String> ringtones) {
        NotificationManager notificationManager = (NotificationManager) BaseApplication.getInstance().getSystemService
                (Context
                .NOTIFICATION_SERVICE);
        if(notificationManager != null) {
            for(String ringtone: ringtones) {
                // Each tag is cancelled with id 2.
                notificationManager.cancel(ringtone, 2);
            }
        }
        return false;
    }
}
