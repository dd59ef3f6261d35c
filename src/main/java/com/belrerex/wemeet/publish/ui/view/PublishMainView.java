package com.belrerex.wemeet.publish.ui.view;

import com.belrerex.wemeet.basecomm.entity.Feed;
import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.publish.model.bean.PublishTask;

/**
 * What UploadPresenter reports while a task is uploaded and posted.
 */
public interface PublishMainView extends BaseView {

    void showPublishLocation(PublishTask task);

    void showDistance(double uploadPercent);

    void showFeed(Feed feed);

    void showError();

    void hideLoading();
}
