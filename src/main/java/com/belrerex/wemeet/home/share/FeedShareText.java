/*
 * Supplies localized feed-sharing strings from app resources through the BaseApplication
 * singleton, and the title formats the poster's name into its template.
 */
package com.belrerex.wemeet.home.share;

import com.belrerex.wemeet.R;
import com.belrerex.wemeet.comm.BaseApplication;

public final class FeedShareText {
    public static String getDefaultDesc() {
        return BaseApplication.getInstance().getString(R.string.feed_share_default_desc);
    }

    public static String getShareTitle(String postUser) {
        return BaseApplication.getInstance().getString(R.string.feed_share_title, postUser);
    }
}
