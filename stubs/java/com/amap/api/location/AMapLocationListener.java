// Stand-in for the AMap location SDK's listener (com.amap.api.location), which Maven Central
// does not serve. Only the members the app calls.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
