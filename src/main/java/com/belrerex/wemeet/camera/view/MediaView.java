/*
 * Marker view contract that adds nothing to BaseView.
 */
package com.belrerex.wemeet.camera.view;

import com.belrerex.wemeet.basecomm.mvp.BaseView;

public interface MediaView extends BaseView
{
}
