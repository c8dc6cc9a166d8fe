// Stand-in for the AMap location SDK's AMapLocationListener: receives AMap fixes along with the
// platform LocationListener callbacks.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
