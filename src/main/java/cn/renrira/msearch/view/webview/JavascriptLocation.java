/*
 * Exposes the last stored location, with longitude as X and latitude as Y. Both return 0 while no
 * location is stored.
 */
package cn.renrira.msearch.view.webview;

import cn.renrira.msearch.properties.Constant;

public class JavascriptLocation {

    public double getLocationX() {
        return (Constant.LOCATION_INFO != null) ? Constant.LOCATION_INFO.getLongitude() : 0;
    }

    public double getLocationY() {
        return (Constant.LOCATION_INFO != null) ? Constant.LOCATION_INFO.getLatitude() : 0;
    }

}
