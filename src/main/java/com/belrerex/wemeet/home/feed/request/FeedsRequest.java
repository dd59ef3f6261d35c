/*
 * Holds request values for the "feeds" path: a tab string plus offset and limit paging, defaulting
 * to empty and zero.
 */
package com.belrerex.wemeet.home.feed.request;

import com.belrerex.wemeet.basecomm.network.CacheStrategy;

public final class FeedsRequest extends CacheStrategy {

    public final String path = "feeds";

    public String tab = "";

    public int offset = 0;

    public int limit = 0;

}
