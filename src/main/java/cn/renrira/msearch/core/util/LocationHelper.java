/*
 * Requests location updates through AMap's LocationManagerProxy and republishes each non-null
 * AMapLocation it receives on the QEventBus as a LocationHolder. start turns GPS on or off, then
 * registers this listener with the "lbs" provider using the current interval and minDistance. stop
 * removes the listener.
 */
package cn.renrira.msearch.core.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch._public.model.LocationHolder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import java.util.List;

public final class LocationHelper implements AMapLocationListener {
    private int interval = 5000;
    private int minDistance = 10;
    private LocationManagerProxy locationManager = null;
    
    public LocationHelper(Context content){
    	locationManager=LocationManagerProxy.getInstance(content);
    }
    
    /**
     * This value and minDistance are read only in start, so a change takes effect at the next
     * start call.
     */
    public void setInterval(int interval){
    	this.interval = interval;
    }
    
    public void setMinDistance(int minDistance){
    	this.minDistance = minDistance;
    }
    
    public void stop(){
    	//移除定位请求
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
    }
    
    public void start(boolean useGPS){
    	if(locationManager!=null){
    		locationManager.setGpsEnable(useGPS);
    		List<String> allProname = locationManager.getAllProviders();
			// If the provider list is null or empty, or has no provider named "lbs", nothing is
			// registered and no events are posted.
			if(allProname != null && allProname.size() > 0){
				if (allProname.contains("lbs")) {
					 locationManager.requestLocationData(
							 "lbs",interval , minDistance, this);
				 }
			}
    	}
    }

	/**
	 * The Location overloads are left empty; only the AMapLocation callback publishes events.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation aloc) {
		if(aloc != null ){
			QEventBus.getEventBus().post(new LocationHolder(aloc));
		}
	}

}
