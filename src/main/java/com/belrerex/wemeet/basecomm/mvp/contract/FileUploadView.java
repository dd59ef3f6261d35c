package com.belrerex.wemeet.basecomm.mvp.contract;

import com.belrerex.wemeet.basecomm.mvp.BaseView;

/**
 * The view an upload presenter reports to.
 */
public interface FileUploadView extends BaseView {
}
