/*
 * Screen-side contract for channels: implementers receive a full list, one page wrapped in
 * BasePageBean, or an error text to show.
 */
package com.belrerex.wemeet.message.ui.view;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.message.bean.ChannelInfo;

import java.util.List;

public interface ChannelView extends BaseView {

    void showChannels(List<ChannelInfo> data);

    void showChannelPage(BasePageBean<ChannelInfo> data);

    void showErrorMessage(String str);
}
