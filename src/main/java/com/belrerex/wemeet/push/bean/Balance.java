/*
 * Carries the WebSocket address from the balancing reply, which fastjson reads from the JSON key
 * "ws".
 */
package com.belrerex.wemeet.push.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.belrerex.wemeet.basecomm.entity.BaseBean;

/**
 * @Description: 客户端访问地址均衡服务请求成功后的返回
 */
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
