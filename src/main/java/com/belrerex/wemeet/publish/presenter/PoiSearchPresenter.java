/*
 * Finds points of interest around the user's location with the AMap search service and feeds them
 * to the view page by page. init either keeps a given location or asks LocationManager for one,
 * and onLocationReceived then starts an empty-keyword search. searchByKeyword restarts at page 0,
 * reloadPage repeats the stored query at the stored pageIndex, and the listener advances pageIndex
 * after each shown page. query, pageIndex, location and selectedPoi are shared between the request
 * side and the asynchronous listener.
 */
package com.belrerex.wemeet.publish.presenter;

import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.belrerex.wemeet.basecomm.location.LocationManager;
import com.belrerex.wemeet.basecomm.location.LocationManager.LocationCallback;
import com.belrerex.wemeet.basecomm.location.WemeetLocation;
import com.belrerex.wemeet.basecomm.mvp.base.BasePresenter;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.publish.R;
import com.belrerex.wemeet.publish.model.bean.PoiLocation;
import com.belrerex.wemeet.publish.ui.view.LocationsView;

import java.util.ArrayList;

import javax.inject.Inject;

public final class PoiSearchPresenter extends BasePresenter<LocationsView> implements LocationCallback {

    @Inject
    public PoiSearchPresenter() {
    }

    /**
     * With a non-null location nothing is searched here; the caller must start with
     * searchByKeyword.
     */
    public void init(WemeetLocation location, PoiLocation selectedPoi) {
        this.location = location;
        this.selectedPoi = selectedPoi;
        if (location == null) {
            LocationManager.getInstance(getContext()).requestLocation(this);
        }
    }

    /**
     * Does nothing without a location; results arrive asynchronously in poiSearchListener, so this
     * method only builds and sends the request.
     */
    private void searchPoi(String queryKey, WemeetLocation location, int pageIndex) {

        if (location == null) {
            return;
        }
        if (!isViewDetached()) {
            mView.onRequestStart(getPresenterId(), null);
        }
        // A null keyword is sent as the empty string, which is also what the listener compares
        // against when query is null.
        if (queryKey == null) {
            queryKey = "";
        }
        Logger.info("queryKey=" + queryKey + " ,latitude=" + location.getLatitude() +
                " ,longitude=" + location.getLongitude() +
                " ,pageIndex=" + pageIndex);
        PoiSearch.Query query = new PoiSearch.Query(queryKey, null, location.getCityCode());
        query.setPageSize(pageSize);
        query.setPageNum(pageIndex);
        PoiSearch poiSearch = new PoiSearch(getContext(), query);
        // Limits results to a circle of radius 5000 around the current coordinates.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(location.getLatitude(),location.getLongitude()),5000));
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onLocationReceived(WemeetLocation location) {
        // The location is stored even when null, so later searches stay no-ops until a location
        // arrives.
        this.location = location;
        if (location != null) {
            searchByKeyword(null);
        } else {
            if (!isViewDetached()) {
                mView.onRequestError(getPresenterId(), getContext().getString(R.string.location_error));
            }
        }
    }

    /**
     * Requests the page at the current pageIndex; once a page has been shown that index already
     * points at the next one, so this loads more results.
     */
    public void reloadPage() {
        searchPoi(this.query, this.location, this.pageIndex);
    }

    public void searchByKeyword(String queryKey) {
        this.pageIndex = 0;
        this.query = queryKey;
        searchPoi(queryKey, this.location, this.pageIndex);
    }

    @Override
    public void onCreate() {

    }

    /**
     * Unregisters the location callback so a fix arriving after teardown does not reach this
     * presenter.
     */
    @Override
    public void onDestory() {
        LocationManager.getInstance(getContext()).removeCallback(this);
        super.onDestory();
    }


    PoiLocation selectedPoi;
    int pageIndex = 0;
    String query;
    private WemeetLocation location;

    private final int pageSize = 20;
    private PoiSearch.OnPoiSearchListener poiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int i) {
            if (!isViewDetached()) {
                if (poiResult != null) {
                    // A result for a keyword other than the current one is dropped.
                    if (poiResult.getQuery() != null && !TextUtils.equals(query == null ? "" : query,
                            poiResult.getQuery().getQueryString())) {
                        return;
                    }
                    // The extra not-show-position row is added only on the first page of a
                    // keyword-less search, and starts selected when nothing was selected before.
                    final boolean showNoneItem = TextUtils.isEmpty(query) && pageIndex == 0;

                    ArrayList<PoiItem> poiItems = poiResult.getPois();
                    int allPoiSize = poiItems == null ? 0 : poiItems.size();
                    if (showNoneItem) allPoiSize++;

                    ArrayList<PoiLocation> poiLocations = new ArrayList<>(allPoiSize);

                    boolean hasMoreItem = false;

                    if (poiItems != null) {
                        // A full page suggests more results: 20 items sets hasMoreItem, 13 items
                        // does not.
                        hasMoreItem = poiItems.size() >= pageSize;
                    }

                    if (showNoneItem) {
                        PoiLocation location = new PoiLocation();
                        location.setName(getContext().getString(R.string.not_show_position));
                        location.setSelected(selectedPoi == null ? 1 : 0);
                        poiLocations.add(location);
                    }

                    if (poiItems != null) {
                        for (PoiItem item : poiItems) {
                            PoiLocation poiLocation = new PoiLocation(item);
                            //check if it is selected
                            if (selectedPoi != null && poiLocation.getPoiId().equals(selectedPoi.getPoiId()))
                                poiLocation.setSelected(1);
                            poiLocations.add(poiLocation);
                        }
                    }


                    ((LocationsView) mView).showLocations(pageIndex, poiLocations, hasMoreItem);
                    // Advancing only after a non-null result means a page that came back null is
                    // requested again by reloadPage.
                    pageIndex++;


                } else {
                    ((LocationsView) mView).showLocations(pageIndex, null, false);
                }
            }

        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };
}
