/*
 * Robolectric test of the side menu opened with the MENU key. Weather is written to shared
 * preferences before the activity is set up and changed later, with a broadcast telling the menu
 * to read it again. The home screen's hot-word and push fetches go to a local server that answers
 * 404, and the static URLs are restored in a finally block. A download is started before the menu
 * opens, so the download row has a red dot to check. The test also checks the menu rows' titles,
 * the activities they open and that Exit finishes the activity.
 */
package cn.renrira.msearch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.Gson;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.weather.QihooWeatherInfo;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.activity.DownloadActivity;
import cn.renrira.msearch.activity.HistoryActivity;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.download.DownloadManager;
import cn.renrira.msearch.properties.UrlConfig;

/** J16: MENU opens the side menu, which shows the stored weather, follows weather broadcasts, opens its rows and exits. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuFragmentTest {

    /**
     * Writes a Gson-serialized, URL-encoded QihooWeatherInfo under "WEATHER_JSON_NEW" with the
     * current time under "WEATHER_JSON_TIME". commit() writes synchronously, so the menu sees the
     * values on its next read.
     */
    private static void storeWeather(BrowserActivity activity, String temp, String weather) throws Exception {
        QihooWeatherInfo info = new QihooWeatherInfo();
        info.mPosition = "Dongcheng";
        info.currentTemp = temp;
        info.mWeather = weather;
        info.mPm25 = "35";
        activity.getSharedPreferences("WeatherAndNewsACard", 0).edit()
                .putString("WEATHER_JSON_NEW", URLEncoder.encode(new Gson().toJson(info), "UTF-8"))
                .putLong("WEATHER_JSON_TIME", System.currentTimeMillis()).commit();
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void menuShowsWeatherAndOpensHistory() throws Exception {
        // The home cards fetch hot words once the window has focus: serve them locally,
        // as well as the push pull.
        MockWebServer server = new MockWebServer();
        // Each request that arrives takes the next queued 404, so the screen gets an error instead
        // of reaching the real host.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setResponseCode(404));
        }
        server.start();
        // Both URLs are static, so their old values are saved here and restored in the finally
        // block even if openMenu fails.
        String savedUrl = UrlConfig.API_QIHOO_HOTWORDS_URL;
        String savedPushUrl = UrlConfig.API_QIHOO_PUSH_URL;
        UrlConfig.API_QIHOO_HOTWORDS_URL = server.url("/app_news.json").toString();
        UrlConfig.API_QIHOO_PUSH_URL = server.url("/push.json").toString();
        try {
            openMenu();
        } finally {
            UrlConfig.API_QIHOO_HOTWORDS_URL = savedUrl;
            UrlConfig.API_QIHOO_PUSH_URL = savedPushUrl;
            server.shutdown();
        }
    }

    private void openMenu() throws Exception {
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class);
        // get() returns the activity before onCreate runs, which lets the weather be stored before
        // the menu is built.
        BrowserActivity activity = controller.get();
        storeWeather(activity, "21", "Sunny");
        // Focus is what starts the home cards' fetch described above.
        controller.setup().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        DownloadBean bean = DownloadManager.createBean(null, "ua", "http://files.example/a.apk", "a.apk", null);
        // Resuming the bean and then announcing start_download makes the download row show its red
        // dot, checked below.
        DownloadManager.getInstance().resume(bean);
        activity.sendBroadcast(new Intent("brocast_download").putExtra("conmmand_download", "start_download")
                .putExtra("id_bean", bean));
        // The MENU key opens the sliding menu; idling lets the open finish.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mSlidingMenu.isMenuShowing());
        View menu = activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView();
        assertEquals("21\u00B0", text(menu, R.id.textview_temp_big));
        assertEquals("Sunny", text(menu, R.id.textview_weather));
        assertTrue(text(menu, R.id.top_info_view).startsWith("Dongcheng\n"));
        assertTrue(text(menu, R.id.textview_pm2_5).startsWith("PM2.5 35"));

        storeWeather(activity, "18", "Rain");
        // The broadcast makes the menu read the new weather again without being reopened.
        activity.sendBroadcast(new Intent("brocast_weather_json"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("18\u00B0", text(menu, R.id.textview_temp_big));
        assertEquals("Rain", text(menu, R.id.textview_weather));

        ListView entries = (ListView) menu.findViewById(R.id.setting_listView);
        // Three rows in this order: setting, history and download manager.
        assertEquals(3, entries.getChildCount());
        String[] titles = {activity.getString(R.string.setting), activity.getString(R.string.history),
                activity.getString(R.string.download_manager)};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(entries.getChildAt(i), R.id.setting_list_title));
        }
        View dot = entries.getChildAt(2).findViewById(R.id.setting_red_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        int[] at = new int[2];
        // getLocationOnScreen fills at with x and then y. The dot's right edge must lie within
        // three quarters of the window width: on a 480-pixel window, for example, within 360
        // pixels.
        dot.getLocationOnScreen(at);
        // the dot stands in the part of its row that the open menu uncovers
        assertTrue(at[0] + dot.getWidth() <= activity.getWindow().getDecorView().getWidth() * 3 / 4);
        // Rows 1 and 2 open the history and download screens, read in turn from the activity's
        // started-activity queue.
        entries.getChildAt(1).performClick();
        assertEquals(HistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        entries.getChildAt(2).performClick();
        assertEquals(DownloadActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TextView exit = (TextView) menu.findViewById(R.id.setting_exit_item);
        // A height above zero shows that the Exit item was laid out, not just created.
        assertTrue(exit.getHeight() > 0);
        assertEquals("Exit", exit.getText().toString());
        exit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
