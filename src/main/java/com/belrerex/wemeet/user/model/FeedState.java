/*
 * Carries a list of FeedBried entries plus a hasMore flag; both fields are public and mutable.
 */
package com.belrerex.wemeet.user.model;

import com.belrerex.wemeet.basecomm.entity.FeedBried;

import java.util.List;

public final class FeedState {
    public boolean hasMore;
    public List<FeedBried> feeds;
}
