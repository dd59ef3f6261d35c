/*
 * Static entry points that turn log records and user actions into JSON through
 * AnalyticsJsonBuilder and pass them to AnalyticsManager.log under an AnalyticType.
 */
package com.belrerex.wemeet.basecomm.analytics;

import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.analytics.AnalyticsManager;
import com.belrerex.wemeet.analytics.core.AnalyticType;

public final class WemeetAnalytics extends AnalyticsManager {


    public static void logEvent(LogType type, String tag, String req, com.alibaba.fastjson.JSONObject response) {

        // req becomes the JSON "log" field and response becomes "params"; a null response leaves
        // "params" out.
        String logParams = AnalyticsJsonBuilder.buildLogJson(type, tag, req, response);
        AnalyticsManager.log(AnalyticType.LOG_ACTION, logParams);
    }

    /**
     * 设置用户统一Uid
     *
     * @param uid 用户统一Uid
     */
    public static void setUid(String uid) {
        AnalyticsJsonBuilder.setUid(uid);
    }

    /**
     *
     * @param action     行为类型
     * @param page       当前页面
     * @param trigger    事件类型
     * @param time       触发时间
     * @param ext        扩展参数
     */
    public static void trackAction(String action, String page, String trigger, String time, com.alibaba.fastjson.JSONObject ext) {
        // Only the action "app" goes to CORE_USER_ACTION and every other action goes to
        // USER_ACTION; the JSON is built the same way for both.
        if ("app".equals(action)) {
            String appParams = AnalyticsJsonBuilder.buildActionJson(action, page, trigger, time, ext);
            AnalyticsManager.log(AnalyticType.CORE_USER_ACTION, appParams);
        } else {
            String eventsParam = AnalyticsJsonBuilder.buildActionJson(action, page, trigger, time, ext);
            AnalyticsManager.log(AnalyticType.USER_ACTION, eventsParam);
        }
    }
}
