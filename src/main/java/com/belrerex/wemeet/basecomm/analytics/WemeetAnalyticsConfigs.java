/*
 * Maps the analytics settings from the config center, read through fastjson JSONField names, and
 * converts them into an AnalyticsConfig. Top-level fields hold the global size limit, interval,
 * Wi-Fi restriction and expiry. rules holds per-type settings keyed by the AnalyticType value
 * string. Each construction fills the static defaultRules, and getRules uses those defaults for
 * any AnalyticType without a rule before toAnalyticsConfigs copies every non-null entry into
 * typeConfigs.
 */
package com.belrerex.wemeet.basecomm.analytics;

import com.alibaba.fastjson.annotation.JSONField;
import com.belrerex.wemeet.analytics.core.AnalyticType;
import com.belrerex.wemeet.analytics.core.AnalyticsConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 配置中心配置文件映射类
 */

public class WemeetAnalyticsConfigs implements Serializable {
    /**
     * 10 × 60 × 1000 = 600,000 ms (ten minutes); the log interval below is 3,600,000 ms (one
     * hour).
     */
    public static final int DEFAULT_INTERVAL = 10 * 60 * 1000;
    public static final int DEFAULT_LOG_INTERVAL = 60 * 60 * 1000;

    /**
     * 30 days is 2,592,000,000 ms, which is more than Integer.MAX_VALUE (2,147,483,647), so the
     * 30L keeps the product in long arithmetic.
     */
    public static final long DEFAULT_EXPIRES_TIME = 30L * 24 * 60 * 60 * 1000;

    /**
     * 4 × 1024 = 4,096; the log limit is four times that, 16,384.
     */
    public static final int DEFAULT_SIZE_LIMIT = 4 * 1024;
    public static final int DEFAULT_LOG_SIZE_LIMIT = DEFAULT_SIZE_LIMIT * 4;

    public static final boolean DEFAULT_WIFI_ONLY = true;

    @JSONField(name = "expires_in")
    private long expiresTime = DEFAULT_EXPIRES_TIME;

    @JSONField(name = "size_limit")
    private int sizeLimit = DEFAULT_SIZE_LIMIT;

    @JSONField(name = "interval")
    private int interval = DEFAULT_INTERVAL;


    @JSONField(name = "wifi_only")
    private boolean onlyWifi = DEFAULT_WIFI_ONLY;

    /**
     * Keyed by AnalyticType.value strings.
     */
    @JSONField(name = "rules")
    private HashMap<String, WemeetAnalyticsConfig> rules = new HashMap<>();

    /**
     * 兜底默认数据
     */
    private static HashMap<String, WemeetAnalyticsConfig> defaultRules = new HashMap<>();

    /**
     * Each call writes the same three keys into the shared static map, so repeated construction
     * leaves the same entries in place. CORE_USER_ACTION gets batch false. LOG_ACTION gets the
     * larger size limit and the hourly interval.
     */
    public WemeetAnalyticsConfigs() {
        defaultRules.put(AnalyticType.USER_ACTION.value,
                new WemeetAnalyticsConfig(true, DEFAULT_EXPIRES_TIME, DEFAULT_SIZE_LIMIT, DEFAULT_INTERVAL, DEFAULT_WIFI_ONLY));

        defaultRules.put(AnalyticType.CORE_USER_ACTION.value,
                new WemeetAnalyticsConfig(false, DEFAULT_EXPIRES_TIME, DEFAULT_SIZE_LIMIT, DEFAULT_INTERVAL, DEFAULT_WIFI_ONLY));

        defaultRules.put(AnalyticType.LOG_ACTION.value,
                new WemeetAnalyticsConfig(true, DEFAULT_EXPIRES_TIME, DEFAULT_LOG_SIZE_LIMIT, DEFAULT_LOG_INTERVAL, DEFAULT_WIFI_ONLY));
    }

    /**
     * Stays -1 unless the config supplies a version.
     */
    @JSONField(name = "version")
    private int version = -1;


    /**
     * 根据统计中心的配置配置，转化配置中心的配置为统计平台所需要的配置
     *
     * @param configs
     */
    public static AnalyticsConfig toAnalyticsConfigs(WemeetAnalyticsConfigs configs) {
        AnalyticsConfig analyticsConfig = new AnalyticsConfig();

            // A null input is replaced by a defaults instance, so the result then carries only
            // default values.
            if (configs == null) {
                configs = new WemeetAnalyticsConfigs();
            }

        analyticsConfig.maxFileSize = configs.getSizeLimit();
        analyticsConfig.wifiOnly = configs.isOnlyWifi();

        // interval is mapped to maxFileAge and expiresTime to expireTime.
        analyticsConfig.maxFileAge = configs.getInterval();
        analyticsConfig.expireTime = configs.getExpiresTime();

        // getRules adds the defaults into this configs object's own map before the loop reads it.
        HashMap<String, WemeetAnalyticsConfig> rules = configs.getRules();

        if (rules != null && !rules.isEmpty()) {
            for (Map.Entry<String, WemeetAnalyticsConfig> entry : rules.entrySet()) {

                // Entries with a null key or value are skipped, for example a type that has no
                // default rule.
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }

                AnalyticType type = AnalyticType.format(entry.getKey());

                AnalyticsConfig.TypeConfig typeConfig = entry.getValue().toAnalyticsConfig();

                analyticsConfig.typeConfigs.put(type, typeConfig);

            }
        }

        return analyticsConfig;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public int getInterval() {
        return interval;
    }


    /**
     * This changes the stored map. For example, if the config supplies only the USER_ACTION rule,
     * the CORE_USER_ACTION and LOG_ACTION defaults are added, and a rule that is already present
     * is never overwritten.
     */
    public HashMap<String, WemeetAnalyticsConfig> getRules() {

        for (AnalyticType type : AnalyticType.values()) {
            if (rules.get(type.value) == null) {
                rules.put(type.value, defaultRules.get(type.value));
            }
        }
        return rules;
    }

    public int getSizeLimit() {
        return sizeLimit;
    }

    public int getVersion() {
        return version;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    public void setRules(HashMap<String, WemeetAnalyticsConfig> rules) {
        this.rules = rules;
    }

    public void setSizeLimit(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * type:xxx
     * 不同类型日志的配置
     */
    public static class WemeetAnalyticsConfig implements Serializable {

        /**
         * batch defaults to true; with the no-argument constructor the other fields stay 0 or
         * false until a setter or deserialization sets them.
         */
        @JSONField(name = "batch")
        private boolean batch = true;

        @JSONField(name = "expires_in")
        private long expiresTime;


        @JSONField(name = "size_limit")
        private int sizeLimit;

        @JSONField(name = "interval")
        private int interval;

        @JSONField(name = "wifi_only")
        private boolean onlyWifi;

        public WemeetAnalyticsConfig() {
        }

        public WemeetAnalyticsConfig(boolean batch, long expiresTime, int sizeLimit, int interval, boolean onlyWifi) {
            this.batch = batch;
            this.expiresTime = expiresTime;
            this.sizeLimit = sizeLimit;
            this.interval = interval;
            this.onlyWifi = onlyWifi;
        }

        public long getExpiresTime() {
            return expiresTime;
        }

        public int getInterval() {
            return interval;
        }

        public int getSizeLimit() {
            return sizeLimit;
        }

        public boolean isBatch() {
            return batch;
        }

        public boolean isOnlyWifi() {
            return onlyWifi;
        }

        public void setBatch(boolean batch) {
            this.batch = batch;
        }

        public void setExpiresTime(long expiresTime) {
            this.expiresTime = expiresTime;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public void setOnlyWifi(boolean onlyWifi) {
            this.onlyWifi = onlyWifi;
        }

        public void setSizeLimit(int sizeLimit) {
            this.sizeLimit = sizeLimit;
        }

        /**
         * Copies the five fields in the same order as the TypeConfig constructor takes them.
         */
        public AnalyticsConfig.TypeConfig toAnalyticsConfig() {
            return new AnalyticsConfig.TypeConfig(batch, expiresTime, sizeLimit, interval, onlyWifi);
        }
    }


}
