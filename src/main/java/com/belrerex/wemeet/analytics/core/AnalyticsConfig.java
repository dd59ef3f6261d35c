/*
 * Holds the settings the analytics logger reads: global limits plus a map from event type to a
 * TypeConfig. The TypeConfig's enabled flag chooses between caching to file and uploading
 * directly, and a type missing from the map is treated as enabled. All fields are public and can
 * be changed after construction.
 */
package com.belrerex.wemeet.analytics.core;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;

/**
 * 用于配置
 * 不同类型的日志，可以在 {@link AnalyticsConfig#typeConfigs} 中拥有独立的 {@link TypeConfig}
 */
public final class AnalyticsConfig {

    public int maxFileSize;

    public boolean wifiOnly;

    public int maxFileAge;

    public long expireTime;

    /**
     * 日志存放目录，默认位于 外部存储/wemeet_log
     */
    public String logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator + "wemeet_log";

    /**
     * 各种类型日志对应的 {@link TypeConfig} 的集合，用于配置各种类型日志的具体参数
     * @see TypeConfig
     */
    public HashMap<AnalyticType, TypeConfig> typeConfigs = new HashMap<>();

    /**
     * 日志类型（{@link AnalyticType}） 对应的配置参数（{@link TypeConfig}）
     */
    public static final class TypeConfig {

        /**
         * 为 true 时写入缓存文件，否则直接上传
         */
        public boolean enabled = true;

        long expireTime;

        int maxFileSize;

        int maxFileAge;

        boolean wifiOnly;

        /**
         * Leaves expireTime, maxFileSize, maxFileAge and wifiOnly at zero or false, with only
         * enabled set to true.
         */
        public TypeConfig() {
            this.enabled = true;
        }

        public TypeConfig(boolean enabled, long expireTime, int maxFileSize, int maxFileAge, boolean wifiOnly) {
            this.enabled = enabled;
            this.expireTime = expireTime;
            this.maxFileSize = maxFileSize;
            this.maxFileAge = maxFileAge;
            this.wifiOnly = wifiOnly;
        }
    }
}
