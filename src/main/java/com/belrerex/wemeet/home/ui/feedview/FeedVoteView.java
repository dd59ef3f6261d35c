/*
 * MVP view callback that delivers new like and dislike counts for one feed id.
 */
package com.belrerex.wemeet.home.ui.feedview;

import com.belrerex.wemeet.basecomm.mvp.BaseView;

public interface FeedVoteView extends BaseView {

  void updateVoteCount(String feedId, int likeCount, int dislikeCount);
}
