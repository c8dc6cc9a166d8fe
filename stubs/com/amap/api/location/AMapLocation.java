// Stand-in for the AMap location SDK's AMapLocation: a location fix (latitude, longitude, from
// android.location.Location) with the province, city and district it lies in.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String mProvince = "";
    private String mCity = "";
    private String mDistrict = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        mProvince = province;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public void setDistrict(String district) {
        mDistrict = district;
    }
}
