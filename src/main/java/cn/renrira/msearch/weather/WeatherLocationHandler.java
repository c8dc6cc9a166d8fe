/*
 * Turns location events into weather requests. Each LocationHolder is first published to
 * AppConstants.LOCATION_INFO, which WeatherResponseHandler reads when the reply arrives. A fix is
 * processed only if it is the first or lies at least 10 m from the last processed one. Its
 * province, city and district form an address, and a weather request goes out unless one was sent
 * in the last 10 minutes. The handler listens on two buses until an ActivityStartEvent.
 */
package cn.renrira.msearch.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch._public.model.LocationHolder;
import cn.renrira.msearch._public.weather.QihooWeather;
import cn.renrira.msearch.activity.ActivityStartEvent;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.config.AppConstants;
import cn.renrira.msearchpublic.util.Logger;

import com.amap.api.location.AMapLocation;

public final class WeatherLocationHandler {
    private AMapLocation lastLocation = null;
    private long lastWeatherTime = 0;
    private String lastAddress = "";
    /**
     * Package-private so that WeatherResponseHandler can write the reply into this preferences
     * file.
     */
    SharedPreferences prefs;

    public WeatherLocationHandler(Context c) {
        QEventBus.getEventBus().register(this);
        QEventBus.getEventBus(BrowserActivity.class.getName()).register(this);
        prefs = c.getSharedPreferences(
                "WeatherAndNewsACard", Context.MODE_PRIVATE);
    }

    public void onEventBackgroundThread(final LocationHolder marker) {
        AppConstants.LOCATION_INFO = marker.location;
        boolean upload = lastLocation == null ? true : false;
        if (!upload) {
            float distance = marker.location.distanceTo(lastLocation);
            if (distance >= 10.0f) {
                upload = true;
            }
        }

        if (upload) {
            // lastLocation moves here even when the address later turns out empty or the request
            // is skipped by the 10-minute limit.
            lastLocation = marker.location;
            Logger.logInfo("location = " + marker.location.getCity());

            String province = marker.location.getProvince();
            String city = marker.location.getCity();
            String area = marker.location.getDistrict();

            StringBuffer addrBuffer = new StringBuffer();
            // province,city,area地址信息的地址处理
            if (TextUtils.isEmpty(province)) {

                if (!TextUtils.isEmpty(city)) {
                    addrBuffer.append(city);
                }

                if (!TextUtils.isEmpty(area)) {
                    addrBuffer.append(area);
                }

            } else {

                if (TextUtils.isEmpty(area)) {
                    addrBuffer.append(province);

                    addrBuffer.append(city);

                } else {
                    addrBuffer.append(province);

                    addrBuffer.append(city);

                    addrBuffer.append(area);
                }
            }
            // 检查经纬度地址是否为空，如果为空，则不请求天气信息
            if (TextUtils.isEmpty(addrBuffer.toString())) {
                Logger.logVerbose("get loaction failed");
            } else {

                // The limit looks only at time, so any new address within 10 minutes of the last
                // request is dropped and is not stored in lastAddress.
                if (!TextUtils.isEmpty(lastAddress) && lastWeatherTime != 0
                        && (System.currentTimeMillis() - lastWeatherTime) < 10 * 60 * 1000) {
                    return;
                }
                lastAddress = addrBuffer.toString();
                lastWeatherTime = System.currentTimeMillis();

                // 获取天气预报信息
                QihooWeather weather = new QihooWeather();

                weather.GetWeather(lastAddress, "", new WeatherResponseHandler(
                        this));
            }

        }
    }

    public void onEventMainThread(final ActivityStartEvent startEvent) {
        QEventBus.getEventBus().unregister(this);
        QEventBus.getEventBus(BrowserActivity.class.getName())
                .unregister(this);
    }
}
