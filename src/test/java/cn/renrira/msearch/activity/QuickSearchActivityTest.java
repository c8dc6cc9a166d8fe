/*
 * Opens QuickSearchActivity with its quick-search action and checks each control of its
 * QuickSearchViewEdit: typing, the search button, a blank submit, paste, the code button and the
 * voice button. Suggestions come over HTTP from a MockWebServer. The server's address is written
 * into the static UrlConfig.API_QIHOO_SEARCH_SUGESS_URL in setUp and put back in tearDown, so
 * other tests see the address it held before. Started activities are read from the Robolectric
 * shadow of the activity instead of being launched.
 */
package cn.renrira.msearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.floatwin.view.QuickSearchViewEdit;
import cn.renrira.msearch.R;
import cn.renrira.msearch.properties.UrlConfig;

/**
 * J30 quick search from the notification bar: typing shows suggestions (from a local server through
 * UrlConfig.API_QIHOO_SEARCH_SUGESS_URL); search hands the query to the browser; voice opens
 * SpeechActivity; the code button opens the barcode scanner (J75).
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSearchActivityTest {

    /**
     * Started anew for each test; each suggestion request consumes one enqueued response.
     */
    private MockWebServer server;
    private String savedUrl;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        savedUrl = UrlConfig.API_QIHOO_SEARCH_SUGESS_URL;
        // The address ends in word=, and the test below expects the typed text to be appended
        // right after it.
        UrlConfig.API_QIHOO_SEARCH_SUGESS_URL = server.url("/suggest/word?word=").toString();
    }

    @After
    public void tearDown() throws Exception {
        UrlConfig.API_QIHOO_SEARCH_SUGESS_URL = savedUrl;
        server.shutdown();
    }

    private QuickSearchActivity open() {
        return Robolectric.buildActivity(QuickSearchActivity.class,
                new Intent("cn.renrira.msearch.quicksearch")).setup().get();
    }

    private static QuickSearchViewEdit box(QuickSearchActivity a) {
        return (QuickSearchViewEdit) a.findViewById(R.id.quick_search_view);
    }

    @Test
    public void typedQueryShowsSuggestionsAndSearchOpensTheBrowser() throws Exception {
        // The body is the suggestion server's wrapped form, carrying one suggested word.
        server.enqueue(new MockResponse().setBody("suggest_so({\"word\":[\"weather today\"]});"));
        QuickSearchActivity a = open();
        ListView list = (ListView) a.findViewById(R.id.quick_suggestion_listview);

        box(a).getEditText().setText("weather");
        // The list becomes visible as soon as text is typed, before any suggestion has arrived.
        assertEquals(View.VISIBLE, list.getVisibility());
        // The fetch finishes off the main thread, so this waits up to 200 × 25 ms, about 5
        // seconds. Each round idles the main looper so posted results reach the adapter, and the
        // loop stops once the adapter has an item.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // takeRequest blocks until the request reaches the server, so the path check cannot run
        // ahead of the fetch.
        assertTrue(server.takeRequest().getPath().endsWith("word=weather"));
        assertTrue(list.getAdapter().getCount() > 0);

        box(a).findViewById(cn.renrira.floatwin.R.id.quick_search_view_btn).performClick();

        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("weather", started.getStringExtra("query"));
        assertEquals("msearch_app_notify_input", started.getStringExtra("src"));
        // Handing the query to the browser also finishes the quick search screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void blankQuerySearchesNothingAndClearsTheBox() {
        QuickSearchActivity a = open();
        // Whitespace alone counts as blank: the box is emptied and no activity is started.
        a.submitSearch("   ");
        assertEquals("", box(a).getText());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void pastingShowsTheSearchButton() {
        QuickSearchActivity a = open();
        View search = box(a).findViewById(cn.renrira.floatwin.R.id.quick_search_view_btn);
        // The search button is hidden while the box is empty; pasting through the text context
        // menu must show it just as typing does.
        assertEquals(View.GONE, search.getVisibility());
        box(a).getEditText().onTextContextMenuItem(android.R.id.paste);
        assertEquals(View.VISIBLE, search.getVisibility());
    }

    @Test
    public void codeButtonOpensTheBarcodeScanner() {
        QuickSearchActivity a = open();
        View code = box(a).getCodeImageView();
        assertEquals(View.VISIBLE, code.getVisibility());
        code.performClick();
        // The scanner is reached through the intent's data string, not through a component class.
        assertEquals("cn.renrira.msearch.safebarcode.preview", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void voiceButtonOpensVoiceSearch() {
        QuickSearchActivity a = open();
        box(a).getVoiceImageView().performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(SpeechActivity.class.getName(), started.getComponent().getClassName());
        // The src extra marks the voice entry, just as msearch_app_notify_input marks the typed
        // one.
        assertEquals("msearch_app_notify_voice", started.getStringExtra("src"));
    }
}
