/*
 * Screen-side contract that receives two unread counters, one for ordinary messages and one for
 * system messages.
 */
package com.belrerex.wemeet.message.ui.view;

import com.belrerex.wemeet.basecomm.mvp.BaseView;

public interface PositionView extends BaseView {

    void updateCounts(int unreadMsgCount, int unreadSysMsgCount);
}
