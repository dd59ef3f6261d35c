package com.belrerex.wemeet.publish.ui.view;

import com.belrerex.wemeet.basecomm.mvp.BaseView;
import com.belrerex.wemeet.publish.model.bean.PoiLocation;

import java.util.ArrayList;

/**
 * The place picker: one page of places at a time.
 */
public interface LocationsView extends BaseView {

    void showLocations(int pageIndex, ArrayList<PoiLocation> locations, boolean hasMore);
}
