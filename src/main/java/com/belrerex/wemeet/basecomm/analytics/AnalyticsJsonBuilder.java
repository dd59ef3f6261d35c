/*
 * Builds the JSON strings for log records and user-action events with fastjson, and adds the user
 * id set through setUid to each one when an id is present.
 */
package com.belrerex.wemeet.basecomm.analytics;

import com.alibaba.fastjson.JSONObject;

public final class AnalyticsJsonBuilder {


    /**
     * Shared by every build; while it is null the "uid" key is left out.
     */
    private static String uid;


    private static com.alibaba.fastjson.JSONObject attachUid(com.alibaba.fastjson.JSONObject jsonObject) {

        if (uid != null) {
            jsonObject.put("uid", uid);
        }

        return jsonObject;
    }


    protected static String buildLogJson(LogType type, String tag, String log, com.alibaba.fastjson.JSONObject params) {

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("type", type.value);
        jsonObject.put("tag", tag);
        jsonObject.put("log", log);
        // The time is stamped here as epoch milliseconds in a string, while buildActionJson takes
        // its time from the caller.
        jsonObject.put("time", String.valueOf(System.currentTimeMillis()));

        if (params != null) {
            // When params is null the "params" key is left out rather than written as null;
            // buildActionJson does the same with ext.
            jsonObject.put("params", params);
        }

        return attachUid(jsonObject).toJSONString();
    }

    protected static String buildActionJson(String action, String page, String trigger, String time, com.alibaba.fastjson.JSONObject ext) {
        com.alibaba.fastjson.JSONObject events = new com.alibaba.fastjson.JSONObject();
        events.put("action", action);
        events.put("page", page);
        events.put("trigger", trigger);
        events.put("time", time);

        if (ext != null) {
            events.put("params", ext);
        }

        return attachUid(events).toJSONString();
    }


    public static void setUid(String uid) {
        AnalyticsJsonBuilder.uid = uid;
    }
}
