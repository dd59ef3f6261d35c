/*
 * MVP view contract for a feed detail screen. It receives the full Feed, a next page of FeedBried
 * entries and like and dislike counts, plus integer result codes for like, follow, share, comment,
 * retroaction, attention and blacklist actions, keyed by feed or user id.
 */
package com.belrerex.wemeet.home.ui.feedview;

import com.belrerex.wemeet.basecomm.entity.Feed;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.NextPageBean;
import com.belrerex.wemeet.basecomm.mvp.BaseView;

public interface FeedDetailView extends BaseView {

  void showFeed(Feed feed);

  void showFeedPage(NextPageBean<FeedBried> page);

  void updateVoteCount(String feedId, int likeCount, int dislikeCount);

  void showLikeState(String feedId, int result);

  void showFollowState(String feedId, int result);

  void showShareState(String feedId, int result);

  void showCommentState(String feedId, int result);

  void showRetroactionState(String feedId, int result);

  void showAttentionState(String feedId, int result);

  void showEmpty();

  void showEmptyMessage(String message);

  void showBlackAddState(String userId, int result);
}
