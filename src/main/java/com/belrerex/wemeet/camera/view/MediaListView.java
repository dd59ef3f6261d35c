/*
 * View contract for a screen that receives a list of media files with a total count.
 */
package com.belrerex.wemeet.camera.view;

import com.belrerex.wemeet.basecomm.entity.MediaStoreFileInfo;
import com.belrerex.wemeet.basecomm.mvp.BaseView;

import java.util.List;

public interface MediaListView extends BaseView
{
    void showMediaList(List<MediaStoreFileInfo> list, int total);
}
