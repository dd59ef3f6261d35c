/*
 * Pairs a seed string with one page of FeedShipBrief entries, mapped from JSON keys "seed" and
 * "feeds"; the page carries its own count, limit and offset.
 */
package com.belrerex.wemeet.basecomm.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class FeedBriedSeeds extends BaseBean {

    @JSONField(name = "seed")
    private String    seed;

    @JSONField(name = "feeds")
    private BasePageBean<FeedShipBrief> feeds;

    public FeedBriedSeeds() {
    }

    public BasePageBean<FeedShipBrief> getFeeds() {
        return feeds;
    }

    public String getSeed() {
        return seed;
    }

    public void setFeeds(BasePageBean<FeedShipBrief> feeds) {
        this.feeds = feeds;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

}
