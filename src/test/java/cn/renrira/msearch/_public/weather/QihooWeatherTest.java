/*
 * Redirects the weather URL to a MockWebServer and sets a fixed location fix through the system
 * property the location proxy reads, then builds BrowserActivity. One test checks the query sent
 * for that fix, the weather stored as encoded JSON in the "WeatherAndNewsACard" preferences, and a
 * "brocast_weather_json" broadcast. The other checks that no request is made when location sharing
 * is off. The URL and the property are restored after each test so later tests see neither.
 */
package cn.renrira.msearch._public.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;

import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.properties.Config;

/** J15: the main screen takes a location fix, fetches its weather and hands it on through prefs and a broadcast. */
@RunWith(RobolectricTestRunner.class)
public class QihooWeatherTest {
    /**
     * Canned answer with a realtime block, a PM2.5 block and one day's forecast; the assertions
     * below read the city name, current temperature and PM2.5 value from it.
     */
    static final String WEATHER = "{\"data\":{"
            + "\"realtime\":{\"city_name\":\"Dongcheng\",\"dataUptime\":\"10:00\",\"weather\":{\"temperature\":\"21\",\"info\":\"Sunny\",\"img\":\"0\"}},"
            + "\"pm25\":{\"pm25\":{\"curPm\":\"35\"}},"
            + "\"weather\":[{\"info\":{\"day\":[\"0\",\"Sunny\",\"25\"],\"night\":[\"1\",\"Cloudy\",\"12\"]}}]}}";

    private MockWebServer server;
    private String savedUrl;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        savedUrl = QihooWeather.weatherUrl1;
        // Two %s slots, filled with the location query and the ip in that order.
        QihooWeather.weatherUrl1 = server.url("/ui").toString() + "?query=%s&ip=%s";
        // The three place names after the two numbers end up joined into the query, as the
        // assertion on "BeijingBeijingDongcheng" shows.
        System.setProperty(LocationManagerProxy.SETTING_PROPERTY, "39.9087,116.3975,Beijing,Beijing,Dongcheng");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(LocationManagerProxy.SETTING_PROPERTY);
        QihooWeather.weatherUrl1 = savedUrl;
        server.shutdown();
    }

    @Test
    public void locationFixFetchesAndStoresWeather() throws Exception {
        server.enqueue(new MockResponse().setBody(WEATHER));
        // Set before the activity is built because the screen reads it while starting.
        Config.setShareLocation(true);
        Robolectric.buildActivity(BrowserActivity.class).setup();
        // Advances the main looper's clock by 100 ms so work posted or delayed during startup,
        // including the location request, runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // With a timeout, takeRequest returns null instead of blocking forever, so the assertion
        // can fail with a message.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("no weather request", request);
        assertEquals("BeijingBeijingDongcheng", request.getRequestUrl().queryParameter("query"));

        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("WeatherAndNewsACard", 0);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s of wall time, idling the looper each round, because the reply is
        // handled off the main thread and stored afterwards.
        while (prefs.getString("WEATHER_JSON_NEW", "").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The stored value is URL-encoded JSON, so it is decoded before Gson parses it into
        // QihooWeatherInfo.
        QihooWeatherInfo info = new Gson().fromJson(URLDecoder.decode(prefs.getString("WEATHER_JSON_NEW", ""), "UTF-8"),
                QihooWeatherInfo.class);
        assertNotNull("weather not stored", info);
        assertEquals("Dongcheng", info.mPosition);
        assertEquals("21", info.currentTemp);
        assertEquals("35", info.mPm25);
        // mDetailLocation keeps the same joined place names that were sent as the query.
        assertEquals("BeijingBeijingDongcheng", info.mDetailLocation);
        boolean broadcast = false;
        // Robolectric records every sendBroadcast; |= makes any matching intent among them count.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            broadcast |= "brocast_weather_json".equals(sent.getAction());
        }
        assertTrue("no brocast_weather_json", broadcast);
    }

    @Test
    public void noWeatherFetchWhenLocationSharingIsOff() throws Exception {
        Config.setShareLocation(false);
        Robolectric.buildActivity(BrowserActivity.class).setup();
        // Two seconds of looper time, then a one-second wait on the server: no weather request may
        // arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, server.takeRequest(1, TimeUnit.SECONDS));
    }
}
