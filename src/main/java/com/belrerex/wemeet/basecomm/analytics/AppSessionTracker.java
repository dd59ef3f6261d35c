/*
 * Measures foreground time for each session, minus long pauses, and reports it as an app_session
 * event. When the app enters the foreground, onForegroundChanged starts the clock and resets
 * pausedDuration. When it leaves, the method clears Glide's memory cache and uploads the elapsed
 * time minus pausedDuration. onActivityPaused records which activity paused and when. The next
 * resume or stop of that same activity adds the pause to pausedDuration if it lasted more than one
 * second.
 */
package com.belrerex.wemeet.basecomm.analytics;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.belrerex.wemeet.basecomm.common.EventTracker;
import com.belrerex.wemeet.comm.Logger;

/**
 * 前后台切换事件跟踪
 */

public final class AppSessionTracker extends ActivityLifecycleMonitor.LifecycleListener {
    public static AppSessionTracker instance;

    /**
     * Together with activityName this identifies the paused activity; both are reset to -1 and
     * null after every check.
     */
    private int  activityHash;
    private String activityName = null;

    private long pauseStartTime = 0;
    public long foregroundStartTime;

    private Context context;
    public long pausedDuration = 0;
    public boolean sessionFlag = false;

    public AppSessionTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        accumulatePausedTime(activity);
    }

    private void accumulatePausedTime(Activity activity) {
        if ((activity.getClass().getCanonicalName().equals(activityName)
                && activity.hashCode() == activityHash)) {

            long pauseEndTime = System.currentTimeMillis();

            // For example, a pause at 10,000 ms with a resume at 12,500 ms adds 2,500 ms, while a
            // 900 ms pause adds nothing.
            if (pauseEndTime - pauseStartTime > 1000) {
                pausedDuration += (pauseEndTime - pauseStartTime);
            }
        }

        // The reset means a stop that follows a resume fails the match, so the same pause is not
        // counted twice.
        activityHash = -1;
        activityName = null;
        pauseStartTime = 0;
    }

    static void uploadDuration(long duration) {
        // Zero or negative durations are not reported.
        if (duration <= 0) {
            return;
        }

        Logger.info("upload:" + duration);

        JSONObject ext = new JSONObject();
        ext.put("duration", duration);

        EventTracker.track("app", "app_session", "app_session_foreground", ext);
    }

    @Override
    public final void onForegroundChanged(boolean isForeground) {
        if (isForeground) {
            foregroundStartTime = System.currentTimeMillis();
            pausedDuration = 0;
            Logger.error("switch to foreground[" + foregroundStartTime + "]");
        } else {
            if (context != null) {
                Glide.get(context).clearMemory();
            }

            long foregroundInterval = System.currentTimeMillis() - foregroundStartTime;
            // For example, 60,000 ms in the foreground with 5,000 ms paused uploads 55,000.
            uploadDuration(foregroundInterval - pausedDuration);

            Logger.error("switch to background (reduce time[" + pausedDuration + "])");
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        activityName = activity.getClass().getCanonicalName();
        activityHash = activity.hashCode();

        pauseStartTime = System.currentTimeMillis();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        accumulatePausedTime(activity);
    }

}
