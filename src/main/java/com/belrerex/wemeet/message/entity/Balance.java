/*
 * fastjson bean holding one value, the string under the JSON key ws, exposed as wsUrl through a
 * getter and setter.
 */
package com.belrerex.wemeet.message.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.belrerex.wemeet.basecomm.entity.BaseBean;

public class Balance extends BaseBean {

    @JSONField(name = "ws")
    private String wsUrl;

    public String getWsUrl() {
        return wsUrl;
    }

    public void setWsUrl(String wsUrl) {
        this.wsUrl = wsUrl;
    }
}
