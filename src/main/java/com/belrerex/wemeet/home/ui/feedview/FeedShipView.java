/*
 * MVP view contract for a grid of FeedShipBrief cards. As FeedsFragment implements it,
 * showFeedList replaces the list, showMoreFeeds appends a page, and the other callbacks patch or
 * remove single entries.
 */
package com.belrerex.wemeet.home.ui.feedview;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.entity.FeedShipBrief;
import com.belrerex.wemeet.basecomm.model.VoteHolder;
import com.belrerex.wemeet.basecomm.mvp.BaseView;

public interface FeedShipView extends BaseView {

  void showFeedList(BasePageBean<FeedShipBrief> page);

  void showMoreFeeds(BasePageBean<FeedShipBrief> result);

  void updateVote(VoteHolder weVote);

  void updatePrivacy(String sn, int privacy);

  void removeFeed(String uid);
}
