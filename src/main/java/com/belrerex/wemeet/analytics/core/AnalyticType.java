/*
 * Tags each event category with a numeric string code, which is sent as the type on upload and
 * mapped back by format.
 */
package com.belrerex.wemeet.analytics.core;

/**
 * 类型
 */
public enum AnalyticType {

    /**
     * 用户离散行为
     */
    USER_ACTION("1000"),
    CORE_USER_ACTION("1100"),
    /**
     * 日志
     */
    LOG_ACTION("2000"),
    ;

    public String value;

    AnalyticType(String v) {
        this.value = v;
    }

    /**
     * Scans the values in order; returns null for an unknown or null code.
     */
    public static AnalyticType format(String typeStr) {
        for (AnalyticType type : AnalyticType.values()) {
            if (type.value.equals(typeStr)) {
                return type;
            }
        }
        return null;
    }
}
