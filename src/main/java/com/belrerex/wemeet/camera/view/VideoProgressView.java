/*
 * View callbacks for playback start, progress in milliseconds, and stop.
 */
package com.belrerex.wemeet.camera.view;

import com.belrerex.wemeet.basecomm.mvp.BaseView;

public interface VideoProgressView extends BaseView
{

    void onStart();

    void onProgress(int millsecond);

    void onStop();

}
