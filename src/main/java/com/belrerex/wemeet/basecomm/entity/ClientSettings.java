/*
 * Wraps the analytics configuration parsed from the JSON key "logging"; BaseBean supplies
 * toString.
 */
package com.belrerex.wemeet.basecomm.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.belrerex.wemeet.basecomm.analytics.WemeetAnalyticsConfigs;

public class ClientSettings extends BaseBean {

    /**
     * The field name is plural although the JSON key is singular.
     */
    @JSONField(name = "logging")
    private WemeetAnalyticsConfigs loggings;

    public WemeetAnalyticsConfigs getLoggings() {
        return loggings;
    }

    public void setLoggings(WemeetAnalyticsConfigs loggings) {
        this.loggings = loggings;
    }
}
