/*
 * MVP view contract that receives either one full Feed or a next-page batch of FeedBried
 * summaries.
 */
package com.belrerex.wemeet.home.ui.feedview;

import com.belrerex.wemeet.basecomm.entity.Feed;
import com.belrerex.wemeet.basecomm.entity.FeedBried;
import com.belrerex.wemeet.basecomm.entity.NextPageBean;
import com.belrerex.wemeet.basecomm.mvp.BaseView;

public interface FeedListView extends BaseView {

  void showFeed(Feed feed);

  void showFeedPage(NextPageBean<FeedBried> feed);

}
