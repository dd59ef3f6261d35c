/*
 * Holds tab, offset and limit for the "feeds/samecity" path, which are the same query fields
 * FeedApi.getFeedsSameCity sends.
 */
package com.belrerex.wemeet.home.feed.request;

import com.belrerex.wemeet.basecomm.network.CacheStrategy;

/**
 * 同城
 */
public final class SameCityFeedsRequest extends CacheStrategy {

    public final String path = "feeds/samecity";

    public String tab = "";

    public int offset = 0;

    public int limit = 0;
}
