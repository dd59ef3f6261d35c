/*
 * An RxJava consumer that reads the foreground duration saved under
 * app_session/foreground_duration in SharedPrefs, with 0 as the default. It reports that value
 * through AppSessionTracker.uploadDuration, which drops values of zero or less, and then calls
 * AppSettings.setForegroundDuration(0L).
 */
package com.belrerex.wemeet.basecomm.analytics;

import com.belrerex.wemeet.basecomm.utils.AppSettings;
import com.belrerex.wemeet.basecomm.utils.SharedPrefs;
import com.belrerex.wemeet.comm.Logger;

import io.reactivex.functions.Consumer;

/**
 * 上报上次保存的前台时长并清零
 */
public final class ForegroundReportConsumer implements Consumer<Object> {

    final AppSessionTracker tracker;

    public ForegroundReportConsumer(AppSessionTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void accept(Object o) throws Exception {
        long appForegroundDuration = SharedPrefs.getLong("app_session", "foreground_duration", 0L);

        Logger.info("check:" + appForegroundDuration);
        AppSessionTracker.uploadDuration(appForegroundDuration);
        AppSettings.setForegroundDuration(0L);
    }
}
