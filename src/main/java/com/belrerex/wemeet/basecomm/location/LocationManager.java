/*
 * Wraps one AMap location client so any caller can ask for the current position and get a single
 * answer. requestLocation queues a callback, skipping duplicates, and restarts locating. The first
 * onLocationChanged stops the client, turns the fix into a WemeetLocation, and saves it as JSON in
 * account settings under "app_location" and in SessionManager. It then drains the queue, so each
 * waiting callback fires once and is dropped. A callback receives null when no usable fix came
 * back.
 */
package com.belrerex.wemeet.basecomm.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belrerex.wemeet.basecomm.db.setting.SettingUtils;
import com.belrerex.wemeet.basecomm.network.SessionManager;
import com.belrerex.wemeet.comm.BaseApplication;
import com.belrerex.wemeet.comm.Logger;
import com.belrerex.wemeet.comm.json.JSONFormatException;
import com.belrerex.wemeet.comm.json.JsonUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LocationManager implements AMapLocationListener {
    private static final String TAG = "a";
    private AMapLocationClient locationClient = null;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built manager.
     */
    private static volatile LocationManager instance;

    /**
     * Callbacks waiting for the next fix; the queue is concurrent so callers can add to it while
     * onLocationChanged drains it.
     */
    private Queue<LocationCallback> callbacks;

    private LocationManager(Context context) {
        locationClient = new AMapLocationClient(context);
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        // High-accuracy mode without GPS priority. The timeout is 30,000 ms, and the interval of
        // 86,400,000 ms (one day) matters little because the client is stopped after each fix.
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClientOption.setGpsFirst(false);
        locationClientOption.setHttpTimeOut(30*1000);
        locationClientOption.setInterval(24*60*60*1000);
        locationClientOption.setNeedAddress(true);
        locationClientOption.setOnceLocation(false);
        locationClientOption.setOnceLocationLatest(false);
        // Set through a static method, so this setting is not tied to the option object built
        // here.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        locationClientOption.setSensorEnable(false);
        locationClientOption.setWifiScan(true);
        locationClientOption.setLocationCacheEnable(true);
        locationClient.setLocationOption(locationClientOption);
        locationClient.setLocationListener(this);
        callbacks = new ConcurrentLinkedQueue<>();
    }

    public static LocationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    // Keeps the application context so the singleton does not hold on to an
                    // Activity.
                    instance = new LocationManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final void requestLocation(LocationCallback callback) {
        Logger.info("requestLocation ");
        // A null callback is not queued but still triggers locating, which refreshes the stored
        // location.
        if(callback != null && callbacks != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if(locationClient != null) {
            // Stopping a running client before starting forces a new locating cycle, so a new
            // request is answered by a fresh fix.
            if(locationClient.isStarted()) {
                locationClient.stopLocation();
            }
            locationClient.startLocation();
        }
    }

    public final void removeCallback(LocationCallback callback) {
        Logger.info("removeCallback ");
        if(callbacks !=null && !callbacks.isEmpty() && callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    @Override
    public void onLocationChanged(final AMapLocation aMapLocation) {
        Logger.info("onLocationChanged " + aMapLocation);
        Logger.info("stopLocation");
        // Stopping here turns the continuous client into a one-shot request; the next fix comes
        // only from another requestLocation.
        if(locationClient != null && locationClient.isStarted()) {
            locationClient.stopLocation();
        }
        WemeetLocation wemeetLocation = null;
        if(aMapLocation != null) {
            wemeetLocation = WemeetLocation.createLocation(aMapLocation);
        }
        if(wemeetLocation != null) {
            String locationString;
            if(wemeetLocation == null) {
                locationString = null;
            } else {
                try {
                    locationString = JsonUtils.toJson(wemeetLocation);
                } catch (JSONFormatException e) {
                    e.printStackTrace();
                    locationString = null;
                }
            }
            // If JSON conversion fails, null is stored under the same key.
            SettingUtils.AccountSettings.putValue(BaseApplication.getInstance().getContentResolver(),
                    "app_location", locationString);
            SessionManager.setLocation(wemeetLocation.getLatitude(), wemeetLocation.getLongitude());
        }

        if(callbacks != null) {
            Logger.info("onLocationChanged mCallbackQueue size = " + callbacks.size());
            // poll removes each callback as it runs, so every queued callback is called once in
            // FIFO order, including ones added while draining; removeCallback only helps before
            // this point.
            while(!callbacks.isEmpty()) {
                LocationCallback lcb = callbacks.poll();
                if(lcb != null) {
                    lcb.onLocationReceived(wemeetLocation);
                    Logger.info("onLocationChanged callbackId :" + lcb.toString());
                }
            }
        }

    }

    public interface LocationCallback {
        void onLocationReceived(WemeetLocation location);
    }
}
