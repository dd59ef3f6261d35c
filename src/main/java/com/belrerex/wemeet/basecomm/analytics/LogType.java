/*
 * Log categories, each carrying the string written as the "type" field of the log JSON.
 */
package com.belrerex.wemeet.basecomm.analytics;

public enum  LogType {
    NET_LOG("net"),
    BASE_LOG("base"),
    RX_PLUGIN_LOG("rx_plugin"),

    DAEMON("daemon");

    public String value;

    LogType(String value) {
        this.value = value;
    }

    /**
     * Looks a type up by its value string rather than by its enum name, so "net" gives NET_LOG; a
     * string with no match gives null.
     */
    public static LogType format(String name) {
        LogType[] logTypes = values();

        for (LogType logType : logTypes) {
            if (logType.value.equals(name)) {
                return logType;
            }
        }
        return null;
    }
}
