/*
 * Wraps one Feed, which only the constructor sets; nothing here reads it back.
 */
package com.belrerex.wemeet.publish.model.data;

import com.belrerex.wemeet.basecomm.entity.Feed;

public class FeedRef {
    private Feed feed;

    public FeedRef() {
    }

    public FeedRef(Feed feed) {
        this.feed = feed;
    }
}
