/*
 * Holds one weather snapshot in public fields and fills them from either of two JSON layouts.
 * loadOnxBoxData reads everything under a data object, while loadData reads area, realtime, pm25
 * and weather at the top level. Both call pm25Des, which turns the PM2.5 reading into a label and
 * a color. Parsing stops at the first missing key or bad value and the exception is logged. Fields
 * set before that point keep their new values, and later ones keep what they had.
 */
package cn.renrira.msearch._public.weather;

import android.text.TextUtils;

import cn.renrira.msearchpublic.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QihooWeatherInfo {

    /**
     * Starts as an empty string. The other fields start null, and pmTipsColor starts at 0, until a
     * load sets them.
     */
    public String mPosition = "";
    public String mWeather;
    public String mImage;
    public String mUpdateTime;

    public String currentTemp;
    public String date;
    public String day_image;
    public String day_temp;
    public String day_weather;

    public String mDetailLocation;
    public String mPm25;
    public String pmDescript;
    public int pmTipsColor;

    public String night_image;
    public String night_temp;
    public String night_weather;

    /**
     * Does nothing for a null or empty string. Each nested value is read with getString and parsed
     * again, which works whether the body holds a nested object or a string of JSON. The day and
     * night arrays are read by position: index 0 is the image, 1 the weather text and 2 the
     * temperature.
     */
    public void loadOnxBoxData(String strJson) {

        if (!TextUtils.isEmpty(strJson)) {

            try {
                JSONObject jsonObject = new JSONObject(strJson);

                String data = jsonObject.getString("data");
                JSONObject dataObj = new JSONObject(data);
                String realTime = dataObj.getString("realtime");
                JSONObject realtimeObj = new JSONObject(realTime);
                mPosition = realtimeObj.getString("city_name");
                mUpdateTime = realtimeObj.getString("dataUptime");

                String weatherInfo = realtimeObj.getString("weather");
                JSONObject weatherObj = new JSONObject(weatherInfo);
                currentTemp = weatherObj.getString("temperature");
                mWeather = weatherObj.getString("info");
                mImage = weatherObj.getString("img");

                String pm25Info = dataObj.getString("pm25");
                JSONObject mJsonObject = new JSONObject(pm25Info);
                String pm2_5 = mJsonObject.getString("pm25");
                mJsonObject = new JSONObject(pm2_5);
                // pm25Des runs only if this read succeeds. Without PM2.5 data, pmDescript and
                // pmTipsColor stay unchanged and the forecast below is skipped as well.
                mPm25 = mJsonObject.getString("curPm");

                pm25Des();

                String weatherForecast = dataObj.getString("weather");
                JSONArray jsonArray = new JSONArray(weatherForecast);
                // Only the first forecast entry is used.
                JSONObject weatherObject = jsonArray.getJSONObject(0);
                String weatherDetail = weatherObject.getString("info");
                JSONObject weatherDetailObj = new JSONObject(weatherDetail);
                String day = weatherDetailObj.getString("day");
                JSONArray jsonDay = new JSONArray(day);

                day_temp = jsonDay.getString(2);
                day_weather = jsonDay.getString(1);
                day_image = jsonDay.getString(0);

                String nithtWeather = weatherDetailObj.getString("night");
                JSONArray jsonNight = new JSONArray(nithtWeather);
                night_temp = jsonNight.getString(2);
                night_weather = jsonNight.getString(1);
                night_image = jsonNight.getString(0);

            } catch (JSONException e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * There is no empty check here, so an empty string fails to parse and is caught below.
     * realtime and pm25 are optional because isNull is true for a missing key or a JSON null. area
     * and weather are required.
     */
    public void loadData(String strJson) {
        try {
            JSONObject jsonObject = new JSONObject(strJson);

            JSONArray areaObj = new JSONArray(jsonObject.getString("area"));

            // area holds three arrays, read as province, city and town, and each takes its first
            // element.
            String province = areaObj.getJSONArray(0).getString(0);
            String city = areaObj.getJSONArray(1).getString(0);
            String town = areaObj.getJSONArray(2).getString(0);

            // Picks the most specific non-empty name. With town empty and city set, mPosition
            // becomes the city.
            if (!TextUtils.isEmpty(town))
                mPosition = town;
            else if (!TextUtils.isEmpty(city))
                mPosition = city;
            else
                mPosition = province;

            if (!jsonObject.isNull("realtime")) {
                JSONObject realtime = new JSONObject(jsonObject.getString("realtime"));
                JSONObject weather = new JSONObject(realtime.getString("weather"));
                currentTemp = weather.getString("temperature");
                mUpdateTime = realtime.getString("dataUptime");
            }

            if (!jsonObject.isNull("pm25")) {
                JSONObject pm25 = new JSONObject(jsonObject.getString("pm25"));
                // In this layout the reading is the first element of a pm25 array, whereas
                // loadOnxBoxData reads a curPm key.
                mPm25 = pm25.getJSONArray("pm25").getString(0);

                pm25Des();
            }

            JSONArray jsonArray = new JSONArray(jsonObject.getString("weather"));
            JSONObject weatherObj = jsonArray.getJSONObject(0);

            date = weatherObj.getString("date");

            JSONObject info = new JSONObject(weatherObj.getString("info"));
            JSONArray day = info.getJSONArray("day");

            day_image = day.getString(0);
            day_weather = day.getString(1);
            day_temp = day.getString(2);

            JSONArray night = info.getJSONArray("night");

            night_image = night.getString(0);
            night_weather = night.getString(1);
            night_temp = night.getString(2);

        } catch (JSONException e) {
            LogUtils.e(e);
        }
    }

    /**
     * Bands include their lower bound: 500 and up, 300–499, 200–299, 150–199, 100–149, 50–99 and
     * 0–49, each with its own label and color. For "120", the test 150 > 120 >= 100 picks the
     * fifth band. A negative number matches no branch and leaves both fields as they were.
     */
    private void pm25Des() {
        try {
            int pm2_5 = Integer.valueOf(mPm25);

            if (pm2_5 >= 500) {
                pmDescript = "爆表";
                pmTipsColor = 0xFF310C27;
            } else if (500 > pm2_5 && pm2_5 >= 300) {
                pmDescript = "严重污染";
                pmTipsColor = 0xFF450942;
            } else if (300 > pm2_5 && pm2_5 >= 200) {
                pmDescript = "重度污染";
                pmTipsColor = 0xFF750862;
            } else if (200 > pm2_5 && pm2_5 >= 150) {
                pmDescript = "中度污染";
                pmTipsColor = 0xFFEA3800;
            } else if (150 > pm2_5 && pm2_5 >= 100) {
                pmDescript = "轻度污染";
                pmTipsColor = 0xFFFF9900;
            } else if (100 > pm2_5 && pm2_5 >= 50) {
                pmDescript = "空气质量良";
                pmTipsColor = 0xFFFFCC00;
            } else if (50 > pm2_5 && pm2_5 >= 0) {
                pmDescript = "空气质量优";
                pmTipsColor = 0xFF99CC00;
            }

        } catch (NumberFormatException e) {
            // Integer.valueOf throws for null and for text such as "35.5". The label is then
            // cleared and the color becomes the same one the 0–49 band uses.
            LogUtils.e(e);
            pmDescript = "";
            pmTipsColor = 0xFF99CC00;
        }
    }
}
