/*
 * Holds offset and limit paging values for the "feeds/followings" path, which are the same query
 * parameters FeedApi.getFeedsByFollowings sends.
 */
package com.belrerex.wemeet.home.feed.request;

import com.belrerex.wemeet.basecomm.network.CacheStrategy;

/**
 * 关注动态
 */
public final class FollowingsFeedsRequest extends CacheStrategy {

    public final String path = "feeds/followings";
    public int offset = 0;

    public int limit = 0;


}
