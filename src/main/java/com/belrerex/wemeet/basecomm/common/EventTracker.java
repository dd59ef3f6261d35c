/*
 * Stamps analytics events with a sequence number and forwards them to WemeetAnalytics, or for the
 * Map variant to the logger, WKData and an injected ReportSender. Each sequence number combines
 * the epoch set through setEpochBase with one of three counters chosen by event source. The
 * LogType track uses the system counter. The string track and its two aliases use the app counter
 * when level1 is "app" and the default counter otherwise. The ReportSender lives on a lazily built
 * singleton whose constructor runs Dagger injection through the application component.
 */
package com.belrerex.wemeet.basecomm.common;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.belrerex.wemeet.basecomm.BaseApplication;
import com.belrerex.wemeet.basecomm.analytics.LogType;
import com.belrerex.wemeet.basecomm.analytics.WemeetAnalytics;
import com.belrerex.wemeet.basecomm.di.component.PerStaticComponentImpl;
import com.belrerex.wemeet.basecomm.mvp.contract.ReportSender;
import com.wifi.openapi.data.WKData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

public final class EventTracker {
    private static int epoch;
    /**
     * The counters are static and are not reset when setEpochBase changes the epoch.
     */
    private static AtomicLong defaultSeq = new AtomicLong(0L);
    private static AtomicLong appSeq = new AtomicLong(0L);
    private static AtomicLong systemSeq = new AtomicLong(0L);

    private EventTracker() {
        PerStaticComponentImpl.builder()
            .component(BaseApplication.getInstance().getAppComponent())
            .build()
            .injectEventTracker(this);
    }

    public static Map<String, String> createParams() {
        Map<String, String> params = new HashMap<>();
        return params;
    }

    @Inject
    protected ReportSender model;

    /**
     * The instance, and with it the injection of model, is created on first access, which only the
     * Map trackEvent triggers.
     */
    private final static class SingletonHolder {
        private static EventTracker instance = new EventTracker();
    }

    public static void setEpochBase(int time) {
        epoch = time;
    }

    public static void track(LogType category, String primary, String secondary) {
        JSONObject params = new JSONObject();
        params.put("seqNum", nextSeq(3));
        WemeetAnalytics.logEvent(category, primary, secondary, params);
    }

    public static void track(String level1, String level2, String level3, JSONObject params) {
        // A non-null params object is changed in place by adding seqNum; null gets a fresh object.
        JSONObject reports = (params != null) ? params : new JSONObject();
        int type = ("app".equals(level1)) ? 2 : 1;
        reports.put("seqNum", nextSeq(type));

        // The timestamp comes from ServerClock, so it follows server time once a base is set,
        // passed as a decimal string.
        WemeetAnalytics.trackAction(level1, level2, level3, String.valueOf(ServerClock.getServerTime()), reports);
    }

    public static void trackEvent(String level1, String level2, String level3, JSONObject params) {
        track(level1, level2, level3, params);
    }

    public static void onEvent(String level1, String level2, String level3, JSONObject params) {
        track(level1, level2, level3, params);
    }

    /**
     * Sends one event to three places: Logger.d as JSON with eventId added, WKData, and postReport
     * under "feeds".
     */
    public static void trackEvent(String primary, String secondary, Map<String, String> params) {
        JSONObject reports = new JSONObject();
        reports.put("eventId", primary);
        if (params != null) {
            for (Map.Entry<String, String> entry: params.entrySet()) {
                reports.put(entry.getKey(), entry.getValue());
            }
        }
        Logger.d(reports.toJSONString());

        WKData.onEvent(primary, params);

        // report to my side
        SingletonHolder.instance.model.postReport("feeds", primary, secondary, params);
    }

    private static long nextSeq(int type) {
        // The long literal makes the multiplication 64-bit, so a large int epoch cannot overflow.
        // For example, epoch 1700 with the third app event gives 1,700,000,000 + 3 =
        // 1,700,000,003.
        long time = epoch * 1000000L;
        long seq = 0;
        if (type == 2) {
            seq = appSeq.incrementAndGet();
        }
        else if (type == 3) {
            seq = systemSeq.incrementAndGet();
        }
        else {
            seq = defaultSeq.incrementAndGet();
        }
        return time + seq;
    }
}
