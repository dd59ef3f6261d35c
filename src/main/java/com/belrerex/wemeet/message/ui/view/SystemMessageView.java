/*
 * Screen-side contract for system messages: implementers receive a plain list, a page wrapped in
 * BasePageBean, or an error text to show.
 */
package com.belrerex.wemeet.message.ui.view;

import com.belrerex.wemeet.basecomm.entity.BasePageBean;
import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.message.bean.SystemMessageInfo;

import java.util.List;

public interface SystemMessageView extends BaseView {

    void showSystemMessages(List<SystemMessageInfo> list);

    void showSystemMessagePage(BasePageBean<SystemMessageInfo> data);

    void showSystemError(String msg);
}
