/*
 * The works grid's contract: show a batch of works, mark one index as selected, and redraw the
 * current list.
 */
package com.belrerex.wemeet.publish.ui.view;

import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.publish.model.bean.LocalFeed;

import java.util.List;

/**
 * The grid of local works.
 */
public interface LocalFeedsView extends BaseView {

    void showLocalFeeds(List<LocalFeed> feeds);

    void setSelectedIndex(int index);

    void refreshFeeds();
}
