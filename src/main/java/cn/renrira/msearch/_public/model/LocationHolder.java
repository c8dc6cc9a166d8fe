/*
 * Mutable holder for one AMap location, which may be null or replaced.
 */
package cn.renrira.msearch._public.model;

import com.amap.api.location.AMapLocation;

public final class LocationHolder 
{
	public AMapLocation location = null;
	
	public LocationHolder(AMapLocation amapLocation)
	{
		location = amapLocation;
	}
}
