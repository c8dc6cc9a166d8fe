/*
 * Receives a weather reply and tags it with the full address of the location currently in
 * AppConstants.LOCATION_INFO. It saves the reply as URL-encoded Gson JSON in the owner's
 * preferences together with a save time, then posts a Marker on the default bus. Failures are only
 * logged.
 */
package cn.renrira.msearch.weather;

import android.text.TextUtils;

import cn.renrira.msearch._public.model.Marker;
import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch._public.weather.QihooWeather.WeatherCallBack;
import cn.renrira.msearch._public.weather.QihooWeatherInfo;
import cn.renrira.msearch.config.AppConstants;
import cn.renrira.msearchpublic.util.Logger;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class WeatherResponseHandler implements
        WeatherCallBack {
    final WeatherLocationHandler owner;

    WeatherResponseHandler(WeatherLocationHandler handler) {
        owner = handler;

    }

    public void onSuccess(QihooWeatherInfo weatherInfo) {
        String province = AppConstants.LOCATION_INFO.getProvince();
        String city = AppConstants.LOCATION_INFO.getCity();
        String area = AppConstants.LOCATION_INFO.getDistrict();
        // Every non-empty part is appended in order, so the stored address can differ from the one
        // used for the request.
        StringBuffer addrBuffer = new StringBuffer();
        // province,city,area地址信息的地址处理
        if (!TextUtils.isEmpty(province)) {

            addrBuffer.append(province);
        }

        if (!TextUtils.isEmpty(city)) {

            addrBuffer.append(city);
        }
        if (!TextUtils.isEmpty(area)) {

            addrBuffer.append(area);
        }
        weatherInfo.mDetailLocation = addrBuffer.toString();
        Gson gson = new Gson();
        String weatherJson = gson.toJson(weatherInfo);
        String code = "UTF-8";
        try {
            // If encoding fails, the unencoded JSON is what gets stored.
            weatherJson = URLEncoder.encode(weatherJson, code);
        } catch (UnsupportedEncodingException e) {
            Logger.logException(e);
        }
        if (null != owner.prefs) {
            // Two separate edits, each committed synchronously; the JSON is written before its
            // timestamp.
            owner.prefs.edit()
                    .putString("WEATHER_JSON_NEW", weatherJson)
                    .commit();
            owner.prefs
                    .edit()
                    .putLong("WEATHER_JSON_TIME",
                            System.currentTimeMillis()).commit();
        }
        // The Marker is posted whether or not prefs was available.
        QEventBus.getEventBus().post(new Marker());
    }

    public void onFailure(String resultStr) {
        Logger.logDebug(resultStr);
    }
}
