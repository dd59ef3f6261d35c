/*
 * Holds the parsed body of the Wi-Fi login response. fastjson maps the JSON keys token, user and
 * wifi_user onto the three fields through their annotations, and callers read them back through
 * the getters.
 */
package com.belrerex.wemeet.user.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.belrerex.wemeet.basecomm.entity.BaseBean;
import com.belrerex.wemeet.basecomm.entity.User;

/**
 * Answer of users/wifi/login: the session token, the app user and the Wi-Fi-key account.
 */
public class WifiLoginResult extends BaseBean {
    @JSONField(name = "token")
    private String token;
    @JSONField(name = "user")
    private User user;
    /**
     * The JSON key wifi_user differs from the field name, so this annotation alone binds it, and
     * changing the key here stops that object from being filled.
     */
    @JSONField(name = "wifi_user")
    private WifiUser wifiUser;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public WifiUser getWifiUser() {
        return wifiUser;
    }

    public void setWifiUser(WifiUser wifiUser) {
        this.wifiUser = wifiUser;
    }
}
