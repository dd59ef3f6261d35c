package com.belrerex.wemeet.basecomm.event;

/**
 * Posted on the bus once a feed's privacy has changed on the server.
 */
public class FeedPrivacyEvent {
    public final String feedUid;
    public final int privacy;
    public final int commentPermission;

    public FeedPrivacyEvent(String feedUid, int privacy, int commentPermission) {
        this.feedUid = feedUid;
        this.privacy = privacy;
        this.commentPermission = commentPermission;
    }
}
