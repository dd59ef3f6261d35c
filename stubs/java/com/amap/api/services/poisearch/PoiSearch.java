// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.PoiSearch), which no registry
// serves. It asks the map search service for places around a point (GET amap/place/around on the
// host named by the system property "wemeet.server", the server stand-in on this machine) on a
// worker thread and delivers the page on the main thread: code 1000 with the result, or another
// code with null.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class PoiSearch {
    public static final int CODE_OK = 1000;
    public static final int CODE_NETWORK_ERROR = 1802;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        final String keyword;
        final String type;
        final String city;
        int pageSize = 20;
        int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public String getQueryString() {
            return keyword;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code;
                try {
                    result = search();
                    code = CODE_OK;
                } catch (Exception e) {
                    // Every failure here, including a missing host, a non-200 reply or unreadable
                    // JSON, is reported as 1802 with a null result, whereas the AMap SDK reports
                    // distinct codes for different errors.
                    code = CODE_NETWORK_ERROR;
                }
                final PoiResult page = result;
                final int resultCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(page, resultCode);
                        }
                    }
                });
            }
        }, "poi-search").start();
    }

    private PoiResult search() throws Exception {
        String host = System.getProperty("wemeet.server");
        if (host == null) {
            throw new IllegalStateException("no map search host");
        }
        Uri.Builder uri = Uri.parse(host).buildUpon().appendEncodedPath("amap/place/around")
                .appendQueryParameter("keywords", query.keyword == null ? "" : query.keyword)
                .appendQueryParameter("offset", String.valueOf(query.pageSize))
                .appendQueryParameter("page", String.valueOf(query.pageNum));
        if (query.city != null) {
            uri.appendQueryParameter("city", query.city);
        }
        if (bound != null) {
            uri.appendQueryParameter("location", bound.center.getLongitude() + "," + bound.center.getLatitude())
                    .appendQueryParameter("radius", String.valueOf(bound.radius));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException("map search failed: " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            JSONArray pois = new JSONObject(out.toString("UTF-8")).optJSONArray("pois");
            ArrayList<PoiItem> items = new ArrayList<>();
            for (int i = 0; pois != null && i < pois.length(); i++) {
                JSONObject poi = pois.getJSONObject(i);
                String[] location = poi.optString("location", "0,0").split(",");
                PoiItem item = new PoiItem(poi.optString("id"),
                        new LatLonPoint(Double.parseDouble(location[1]), Double.parseDouble(location[0])),
                        poi.optString("name"), poi.optString("address"));
                item.setTel(poi.optString("tel", null));
                item.setTypeCode(poi.optString("typecode", null));
                item.setPostcode(poi.optString("postcode", null));
                item.setCityName(poi.optString("cityname", null));
                item.setProvinceName(poi.optString("pname", null));
                items.add(item);
            }
            return new PoiResult(query, items);
        } finally {
            connection.disconnect();
        }
    }
}
