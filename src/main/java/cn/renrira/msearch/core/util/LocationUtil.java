/*
 * Wraps the AMap SDK's LocationManagerProxy so callers can start and stop updates from its "lbs"
 * provider, and receive each non-null AMapLocation through one OnLocationChange callback. The
 * interval and minimum distance are set beforehand and are read only when enableMyLocation
 * registers this object as the listener. disableMyLocation unregisters the same object.
 */
package cn.renrira.msearch.core.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import java.util.List;

public class LocationUtil implements AMapLocationListener {
	/**
	 * 5 * 1000 gives 5000, passed as the time argument of requestLocationData.
	 */
	private int REQUEST_LOCATION_TIME = 5 * 1000;
	// 位置变换需要的最小距离m
	private int requst_location_distance = 10;

	public interface OnLocationChange {
		public void locationChange(AMapLocation aMapLocation);
	}

	private LocationManagerProxy mAMapLocManager = null;
	private OnLocationChange mLocationListener = null;

	public LocationUtil(Context context) {
		mAMapLocManager = LocationManagerProxy.getInstance(context);
	}

	/**
	 * Takes effect only on the next enableMyLocation call, because a request already registered
	 * keeps the interval it was given.
	 */
	public void setRequestLocationTime(int time) {
		REQUEST_LOCATION_TIME = time;
	}

	public void SetRequestDistance(int distance) {
		requst_location_distance = distance;
	}

	/**
	 * 位置改变
	 * 
	 */
	public void setOnLocationChange(OnLocationChange locationListener) {
		mLocationListener = locationListener;
	}

	/**
	 * 关闭定位
	 */
	public void disableMyLocation() {
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
		}
	}

	/**
	 * 打开定位
	 * 
	 * @param enablegps
	 *            是否可以使用gps
	 */
	public void enableMyLocation(boolean enablegps) {
		if (mAMapLocManager != null) {
			mAMapLocManager.setGpsEnable(enablegps);
			List<String> providers = mAMapLocManager.getAllProviders();
			// Updates are requested only when the proxy lists an "lbs" provider; otherwise
			// enabling does nothing and no callback ever arrives.
			if (providers != null && providers.size() > 0
					&& providers.contains("lbs"))
				mAMapLocManager.requestLocationData(
						"lbs",
						REQUEST_LOCATION_TIME, requst_location_distance, this);
		}
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Null fixes, and fixes that arrive before a listener is set, are dropped silently.
		if (location != null) {
			if (mLocationListener != null)
				mLocationListener.locationChange(location);
		}
	}

	/**
	 * Only the AMapLocation overload forwards anything; this platform Location overload ignores
	 * its argument.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
	}
}
