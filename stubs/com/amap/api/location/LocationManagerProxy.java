// Stand-in for the AMap location SDK's LocationManagerProxy: no AMap positioning runs. The fix is
// given by a setting, read at each delivery:
//   the Java system property "amap.location", or else the key "location" of the app's
//   SharedPreferences file "amap_location",
// as "latitude,longitude[,province,city,district]" (decimal degrees, e.g.
// "39.9087,116.3975,北京市,北京市,东城区"). requestLocationData hands the set fix on the main thread
// to the registered listener at once and then every minTime ms (when minTime > 0) while the fix
// has moved at least minDistance metres since the last one delivered; removeUpdates stops this.
// With no setting (or an unreadable one) no fix is delivered, as when positioning finds nothing.
package com.amap.api.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
    public static final String SETTING_PROPERTY = "amap.location";
    public static final String SETTING_PREFS = "amap_location";
    public static final String SETTING_KEY = "location";
    /** The AMap network provider, the one the SDK adds to the platform's providers. */
    public static final String AMAP_NETWORK = "lbs";

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Runnable> mRequests = new HashMap<AMapLocationListener, Runnable>();
    private boolean mGpsEnable = false;

    private LocationManagerProxy(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
        mGpsEnable = enable;
    }

    public boolean isGpsEnable() {
        return mGpsEnable;
    }

    public List<String> getAllProviders() {
        List<String> providers = new ArrayList<String>();
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            providers.addAll(manager.getAllProviders());
        }
        providers.add(AMAP_NETWORK);
        return providers;
    }

    public void requestLocationData(final String provider, final long minTime, final float minDistance,
            final AMapLocationListener listener) {
        if (listener == null) {
            return;
        }
        removeUpdates(listener);
        Runnable delivery = new Runnable() {
            private AMapLocation mLastDelivered;

            @Override
            public void run() {
                AMapLocation location = readSetting(provider);
                if (location != null && (mLastDelivered == null
                        || location.distanceTo(mLastDelivered) >= minDistance)) {
                    mLastDelivered = location;
                    listener.onLocationChanged(location);
                }
                if (minTime > 0 && mRequests.get(listener) == this) {
                    mHandler.postDelayed(this, minTime);
                }
            }
        };
        mRequests.put(listener, delivery);
        mHandler.post(delivery);
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable delivery = mRequests.remove(listener);
        if (delivery != null) {
            mHandler.removeCallbacks(delivery);
        }
    }

    public void destroy() {
        for (Runnable delivery : mRequests.values()) {
            mHandler.removeCallbacks(delivery);
        }
        mRequests.clear();
    }

    private AMapLocation readSetting(String provider) {
        String setting = System.getProperty(SETTING_PROPERTY);
        if (setting == null) {
            setting = mContext.getSharedPreferences(SETTING_PREFS, Context.MODE_PRIVATE).getString(SETTING_KEY, null);
        }
        if (setting == null) {
            return null;
        }
        String[] parts = setting.split(",");
        if (parts.length < 2) {
            return null;
        }
        AMapLocation location = new AMapLocation(provider);
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
        if (parts.length > 2) {
            location.setProvince(parts[2].trim());
        }
        if (parts.length > 3) {
            location.setCity(parts[3].trim());
        }
        if (parts.length > 4) {
            location.setDistrict(parts[4].trim());
        }
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }
}
