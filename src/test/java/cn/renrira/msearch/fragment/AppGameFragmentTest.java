/*
 * Robolectric tests for the App search tab, which is fed canned JSON from a local MockWebServer.
 * setUp clears the download and database singletons and points the static
 * AppGameFragment.APPGAME_DATA_URL at the server; tearDown puts the URL back. Each test queues a
 * response, calls openTab to show the tab, and then waits with waitFor until the fragment's
 * adapter holds the expected count. Only after that does it read rows, tap their buttons and check
 * the intents that were started. openTab and waitFor are static and package-visible, and the
 * Music, Ring and Theme tests in this package reuse them.
 */
package cn.renrira.msearch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import cn.renrira.msearch.R;
import cn.renrira.msearch.Screen;
import cn.renrira.msearch.activity.AppInfoActivity;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.activity.DownloadActivity;
import cn.renrira.msearch.bean.App;
import cn.renrira.msearch.db.DownloadDBHelper;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.download.DownloadManager;
import cn.renrira.msearch.download.DownloadService;
import cn.renrira.msearch.download.DownloadState;
import cn.renrira.msearch.manager.UIManager;
import cn.renrira.msearch.view.searchview.SearchBrowserView;
import cn.renrira.msearch.view.searchview.SearchType;

/** J18: the App tab lists the apps the app-search server returns; Download starts one; a row opens its details. */
@RunWith(RobolectricTestRunner.class)
public class AppGameFragmentTest {

    /**
     * A new server is started for every test, so each test's queued responses and recorded
     * requests belong to that test alone.
     */
    private MockWebServer server;
    /**
     * APPGAME_DATA_URL is a static field, so its previous value is kept here and restored in
     * tearDown; otherwise later tests would still call a server that has been shut down.
     */
    private String savedUrl;

    @Before
    public void setUp() throws Exception {
        // Static fields can keep their values from one test to the next, so the DownloadManager
        // instance and the ORMLite helper and its count are cleared; otherwise one built for an
        // earlier application would be reused.
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(OpenHelperManager.class, "helper", null);
        ReflectionHelpers.setStaticField(OpenHelperManager.class, "instanceCount", 0);
        // Code that checks Environment's storage state will find it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new MockWebServer();
        server.start();
        savedUrl = AppGameFragment.APPGAME_DATA_URL;
        // The format has three %s slots, filled in order with src, q and page; the first test
        // checks that the request path contains q=weather and page=1.
        AppGameFragment.APPGAME_DATA_URL = server.url("/api/search/app").toString() + "?src=%s&q=%s&page=%s";
    }

    @After
    public void tearDown() throws Exception {
        AppGameFragment.APPGAME_DATA_URL = savedUrl;
        server.shutdown();
    }

    /**
     * Polls up to 300 times, stopping as soon as done returns true. Each round sleeps 20 ms of
     * real time so background threads can finish, then advances the main looper by 10 ms so their
     * posted callbacks run. In the worst case that is about 6 seconds of sleeping. The final
     * assertTrue calls done once more and fails the test if the condition never held.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.call());
    }

    /** Starts the main screen with a query and shows it in the channel of the given type, as a tab tap does. */
    static SearchTypeFragment openTab(String query, SearchType type) {
        // setup() drives the activity through create, start and resume, with the query passed as
        // the "query" extra.
        Robolectric.buildActivity(BrowserActivity.class, new Intent().putExtra("query", query)).setup();
        // Runs the work the activity posted to the main thread while starting, so the search view
        // exists before it is used.
        shadowOf(Looper.getMainLooper()).idle();
        UIManager ui = BrowserActivity.getUiManager();
        SearchBrowserView view = ui.getSearchBrowserView();
        view.showSearchHtml(query, "msearch_app_result_type", type, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The assertion makes sure the fragment is of the requested channel before callers cast it
        // to a concrete fragment class.
        SearchTypeFragment current = view.getContentLayout().getCurrentFragment();
        assertEquals(type, current.getSearchType());
        return current;
    }

    @Test
    public void listsAppsDownloadStartsOneAndARowOpensItsDetails() throws Exception {
        // Queues two apps, ids 11 and 12, each with a down_url on the same server, so nothing
        // leaves the test process.
        server.enqueue(new MockResponse().setBody("{\"total\":2,\"end_state\":1,\"data\":["
                + "{\"id\":11,\"name\":\"Weather Now\",\"category\":\"Tools\",\"size\":2048,"
                + "\"down_url\":\"" + server.url("/apk/weather.apk") + "\",\"apkid\":\"com.example.weather\"},"
                + "{\"id\":12,\"name\":\"Chess\",\"category\":\"Games\",\"size\":4096,"
                + "\"down_url\":\"" + server.url("/apk/chess.apk") + "\",\"apkid\":\"com.example.chess\"}]}"));

        AppGameFragment apps = (AppGameFragment) openTab("weather", SearchType.App);
        // The fetch runs off the main thread, so the test polls until the adapter reports both
        // apps.
        waitFor(() -> apps.mAdapter != null && apps.mAdapter.getCount() == 2);

        // takeRequest returns the first recorded request, which is the search call; its path
        // carries the formatted query string.
        RecordedRequest asked = server.takeRequest();
        assertTrue(asked.getPath(), asked.getPath().contains("q=weather") && asked.getPath().contains("page=1"));
        ListAdapter list = apps.mListNormal.getAdapter();
        // Position 1 holds the first app, Weather Now, so position 0 of the list's adapter is an
        // entry that comes before the apps.
        View row = list.getView(1, null, apps.mListNormal);
        assertEquals("Weather Now", ((TextView) row.findViewById(R.id.name)).getText().toString());
        TextView status = (TextView) row.findViewById(R.id.app_status);
        // Before any download, the status button shows the download string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download), status.getText().toString());

        // A tap turns the button into cancel and asks for the download service.
        status.performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cancel), status.getText().toString());
        // getNextStartedService removes intents in the order they were started, so the loop skips
        // other services until it reaches the DownloadService intent.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!DownloadService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }

        // Tapping the row itself, not its status button, opens the details screen.
        row.performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!AppInfoActivity.class.getName().equals(details.getComponent().getClassName())) {
            details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The serialized App in the "app_bean" extra must be the tapped row's app, id 11.
        assertEquals(11L, ((App) details.getSerializableExtra("app_bean")).id);
    }

    /** The shown row of the named app, as the list lays it out. */
    private static TextView shownStatus(AppGameFragment apps, String name) {
        // Waiting 100 ms lets the ListView lay out its children. The search then checks the rows
        // the list is actually showing, not fresh views from getView, so it sees updates the list
        // has made. If no shown row has that name, the AssertionError reports how many children
        // were present.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < apps.mListNormal.getChildCount(); i++) {
            View row = apps.mListNormal.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.name);
            if (title != null && name.equals(title.getText().toString())) {
                return (TextView) row.findViewById(R.id.app_status);
            }
        }
        throw new AssertionError("no shown row for " + name + " among " + apps.mListNormal.getChildCount());
    }

    @Test
    public void clearingTheCompletedDownloadsTurnsTheAppRowBackToDownload() throws Exception {
        String apk = server.url("/apk/weather.apk").toString();
        // The stored record must point at a file that exists, so an empty file is created first.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "weather.apk");
        new FileOutputStream(file).close();
        // The record uses the same URL the server later returns as down_url, so the stored
        // download and the listed app share it.
        DownloadBean done = DownloadManager.createBean(null, "ua", apk, "weather.apk", null);
        done.filePath = file.getPath();
        done.downloadState = DownloadState.Complete;
        done.time = new Date();
        // Saved as Complete before the tab opens, so the row is first drawn with this state.
        new DownloadDBHelper(RuntimeEnvironment.getApplication()).createOrUpdate(done);
        server.enqueue(new MockResponse().setBody("{\"total\":1,\"end_state\":1,\"data\":["
                + "{\"id\":11,\"name\":\"Weather Now\",\"size\":2048,\"down_url\":\"" + apk
                + "\",\"apkid\":\"com.example.weather\"}]}"));
        AppGameFragment apps = (AppGameFragment) openTab("weather", SearchType.App);
        waitFor(() -> apps.mAdapter != null && apps.mAdapter.getCount() == 1);
        // With a completed download on record, the row offers the setup string instead of
        // download.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.setup),
                shownStatus(apps, "Weather Now").getText().toString());

        DownloadActivity center = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // The download centre's fragments are read by reflection; index 1 is the completed list
        // whose clear button is pressed next.
        Fragment completed = ((Fragment[]) ReflectionHelpers.getField(center, "mFragments"))[1];
        completed.getView().findViewById(R.id.clean_his_btn).performClick();
        // Clearing needs confirmation: the test presses the ensure button of the dialog that was
        // opened most recently.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ensure).performClick();

        // Reading the shown row again checks that the list refreshed after the history was
        // cleared.
        TextView status = shownStatus(apps, "Weather Now");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download), status.getText().toString());
        // A new tap must start a fresh download, shown by the switch to cancel.
        status.performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cancel), status.getText().toString());
    }

    /** J18, J19: rating, downloads, category, size and the button each show whole and apart on a 320-pixel screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAppRowShowsEachWordWholeAndApart() throws Exception {
        // A size of 21526282 bytes, a rating of 7 and a download count of "77" give every field of
        // the row text to draw; NATIVE graphics mode makes text measurement real, so the positions
        // are meaningful.
        server.enqueue(new MockResponse().setBody("{\"total\":1,\"end_state\":1,\"data\":["
                + "{\"id\":11,\"name\":\"Ledger\",\"category\":\"Finance\",\"size\":21526282,\"rating\":7,"
                + "\"download_times\":\"77\",\"down_url\":\"" + server.url("/apk/ledger.apk") + "\",\"apkid\":\"com.example.ledger\"}]}"));
        AppGameFragment apps = (AppGameFragment) openTab("ledger", SearchType.App);
        waitFor(() -> apps.mAdapter != null && apps.mAdapter.getCount() == 1);

        // The status button's parent is taken as the row that holds all five fields checked next.
        View row = (View) shownStatus(apps, "Ledger").getParent();
        Screen.assertWholeAndApart(row.findViewById(R.id.app_level), row.findViewById(R.id.download_count),
                row.findViewById(R.id.soft_type), row.findViewById(R.id.app_size), row.findViewById(R.id.app_status));
    }
}
