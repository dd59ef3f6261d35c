/*
 * Screen-side contract with one callback taking a boxed Long, which may therefore be null.
 */
package com.belrerex.wemeet.message.ui.view;

import com.belrerex.wemeet.basecomm.mvp.BaseView;

public interface UserIdView extends BaseView {

    void showDetail(Long num);
}
