/*
 * MVP view callback that receives an error message string.
 */
package com.belrerex.wemeet.home.ui.feedview;

import com.belrerex.wemeet.basecomm.mvp.BaseView;

public interface MessageView extends BaseView {

  void showErrorMessage(String message);
}
