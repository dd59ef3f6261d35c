package com.belrerex.wemeet.publish.ui.view;

import com.belrerex.wemeet.basecomm.mvp.BaseView;

/**
 * The publish screen as PublishPresenter sees it: the chosen media, the text being written and
 * the loading state.
 */
public interface PublishEditView extends BaseView {

    void showKeyword(String mediaPath);

    String getKeyword();

    void showLoading();
}
