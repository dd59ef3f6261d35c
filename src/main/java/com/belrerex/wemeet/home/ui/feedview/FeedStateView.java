/*
 * MVP view callbacks for a list position, a uid, and showing or hiding a refresh indicator.
 */
package com.belrerex.wemeet.home.ui.feedview;

import com.belrerex.wemeet.basecomm.mvp.BaseView;

public interface FeedStateView extends BaseView {

  void showPosition(int position);

  void showUid(String uid);

  void showRefreshing();

  void hideRefreshing();

}
