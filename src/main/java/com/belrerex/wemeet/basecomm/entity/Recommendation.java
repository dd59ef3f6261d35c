/*
 * Recommendation response: a "seed" string alongside a page of UserShipBrief items under the
 * "users" key.
 */
package com.belrerex.wemeet.basecomm.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class Recommendation extends BaseBean {

    @JSONField(name = "seed")
    private String seed;

    @JSONField(name = "users")
    private BasePageBean<UserShipBrief> userShipBriefs;

    public String getSeed() {
        return seed;
    }

    public BasePageBean<UserShipBrief> getUserShipBriefs() {
        return userShipBriefs;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

    public void setUserShipBriefs(BasePageBean<UserShipBrief> userShipBriefs) {
        this.userShipBriefs = userShipBriefs;
    }
}
