/*
 * Screen-side contract for messages: implementers receive a list, one message, further items
 * through showMoreMessages, a reply paired with its message, and calls that end the progress and
 * refresh indicators.
 */
package com.belrerex.wemeet.message.ui.view;

import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.message.bean.MessageInfo;

import java.util.List;

public interface MessageView extends BaseView {

    void showMessages(List<MessageInfo> data);

    void showMessage(MessageInfo data);

    void showReply(MessageInfo message, String reply);

    void showMoreMessages(List<MessageInfo> data);

    void hideProgress();

    void finishRefresh();
}
