/*
 * Requests weather for a location with an asynchronous GET on the shared Volley request queue, and
 * passes the outcome to a WeatherCallBack supplied by the caller. GetWeather fills weatherUrl1 and
 * attaches listener objects, and each listener keeps the callback. On success the JSON body is
 * turned back into text and parsed into a QihooWeatherInfo. On error the Volley message is passed
 * on.
 */
package cn.renrira.msearch._public.weather;

import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch._public.http.MSearchJsonRequest;
import cn.renrira.msearch._public.http.MSearchRequestOption;
import cn.renrira.msearchpublic.util.LogUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class QihooWeather {

    // 天气接口地址
    // A test points weatherUrl1 at a local server.
    public static String weatherUrl1 = "http://onebox.example/ui?query=%s&osrc=soapp&ip=%s&app_param=realtime|pm25|weather";
    private static final String weatherUrl2 = "http://weather.example/sed_api_weather_info.php?app=appGuide&param=weather,pm25,realtime&fmt=json";

    /**
     * Returns at once, and the callback runs later from a Volley listener. A null callback is
     * allowed and the result is then dropped.
     */
    public void GetWeather(String lbs, String ip, final WeatherCallBack weatherCallBack) {

        try {
            // Every Java platform must support UTF-8, so the catch below is not expected to run.
            // If it did, no request would be queued and the callback would never be called.
            String s = URLEncoder.encode(lbs, "utf-8");

            MSearchJsonRequest request = new MSearchJsonRequest(
                    MSearchRequestOption.HttpMethod.GET,
                    String.format(weatherUrl1,
                            s, ip), null, new OneBoxSuccessResonse(weatherCallBack), new OnxBoxErrorResponse(weatherCallBack));

            HttpManager.getInstance().addToRequestQueue(request);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a success body with loadData, which reads the area/realtime layout.
     */
    class SuccessResonse implements Response.Listener<JSONObject> {

        private WeatherCallBack weatherCallBack;

        SuccessResonse(WeatherCallBack weatherCallBack) {
            this.weatherCallBack = weatherCallBack;
        }

        @Override
        public void onResponse(JSONObject loctionData) {

            if (weatherCallBack != null) {
                String strData = loctionData.toString();
                LogUtils.d("weather", strData);

                QihooWeatherInfo weatherInfo = new QihooWeatherInfo();
                weatherInfo.loadData(strData);
                weatherCallBack.onSuccess(weatherInfo);
            }
        }
    }

    class ErrorResponse implements Response.ErrorListener {

        private WeatherCallBack weatherCallBack;

        ErrorResponse(WeatherCallBack weatherCallBack) {
            this.weatherCallBack = weatherCallBack;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            if (weatherCallBack != null) {
                // Volley errors can carry no message, so strMsg may be null.
                weatherCallBack.onFailure(error.getMessage());
            }
        }
    }

    class OneBoxSuccessResonse implements Response.Listener<JSONObject> {

        private WeatherCallBack weatherCallBack;

        OneBoxSuccessResonse(WeatherCallBack weatherCallBack) {
            this.weatherCallBack = weatherCallBack;
        }

        @Override
        public void onResponse(JSONObject response) {

            if (weatherCallBack != null) {

                LogUtils.d("OneboxWeather", response.toString());

                String resultStr = response.toString();
                QihooWeatherInfo weatherInfo = new QihooWeatherInfo();
                // loadOnxBoxData catches its own JSON errors, so onSuccess is still called when
                // the body lacks expected keys. Any fields it could not reach stay unset.
                weatherInfo.loadOnxBoxData(resultStr);
                weatherCallBack.onSuccess(weatherInfo);
            }
        }
    }

    class OnxBoxErrorResponse implements Response.ErrorListener {

        private WeatherCallBack weatherCallBack;

        OnxBoxErrorResponse(WeatherCallBack weatherCallBack) {
            this.weatherCallBack = weatherCallBack;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            if (weatherCallBack != null) {
                weatherCallBack.onFailure(error.getMessage());
            }
        }
    }

    public interface WeatherCallBack {
        void onSuccess(QihooWeatherInfo tWeatherInfo);

        void onFailure(String strMsg);
    }
}
