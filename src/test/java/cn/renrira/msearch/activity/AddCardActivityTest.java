/*
 * Points UrlBuilder.cardDataUrl at a MockWebServer, resets the HttpManager queue, and opens
 * AddCardActivity with a Messenger under "card_message" whose handler keeps copies of incoming
 * messages in replies. The tests check which page the embedded WebView loads for the given extras.
 * They check that loadCard fetches a card, sends it back with what 1 and calls
 * window.addSuccess(), and that an empty or failed answer calls window.addFail() and sends
 * nothing. They also check that sendResultAndFinish replies with what 2 and finishes.
 */
package cn.renrira.msearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.config.UrlBuilder;
import cn.renrira.msearch.json.CardDataBaseJson;
import cn.renrira.msearch.view.webview.BrowserWebView;

/**
 * J32 add home cards (web page): the card page is shown; a card the page asks for is fetched (a
 * local server through UrlBuilder.cardDataUrl) and sent back through the "card_message" Messenger.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCardActivityTest {

    private MockWebServer server;
    private String savedUrl;
    private final List<Message> replies = new ArrayList<Message>();
    /**
     * The handler runs on the main looper, so replies arrive only while the test idles that
     * looper.
     */
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The Message passed to handleMessage is recycled by the looper after dispatch, so its
            // fields are copied into a new one before it is kept.
            Message copy = Message.obtain();
            copy.copyFrom(msg);
            replies.add(copy);
        }
    });

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(HttpManager.class, "instance", null);
        server = new MockWebServer();
        server.start();
        savedUrl = UrlBuilder.cardDataUrl;
        // Ends with "card_ids=" so the requested ids are appended directly, giving the
        // "card_ids=4" the first test looks for.
        UrlBuilder.cardDataUrl = server.url("/api/search/getCardData?card_ids=").toString();
    }

    @After
    public void tearDown() throws Exception {
        UrlBuilder.cardDataUrl = savedUrl;
        server.shutdown();
    }

    private AddCardActivity open(Intent intent) {
        intent.putExtra("card_message", messenger);
        return Robolectric.buildActivity(AddCardActivity.class, intent).setup().get();
    }

    private static WebView web(AddCardActivity a) {
        // The layout holds a BrowserWebView wrapping the real WebView, whose shadow records the
        // last URL loaded.
        return ((BrowserWebView) a.findViewById(R.id.actvity_addcard_web)).getWebview();
    }

    private void waitForReply() throws Exception {
        // Up to 200 rounds of 25 ms, about 5 s, each idling the main looper so the reply can be
        // delivered.
        for (int i = 0; i < 200 && replies.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aFetchedCardIsSentBackToTheHomePage() throws Exception {
        AddCardActivity a = open(new Intent().putIntegerArrayListExtra("card_ids", new ArrayList<Integer>(Arrays.asList(2))));
        // Without suggestion extras the title bar reads card_add, and the page is cardUrl followed
        // by the requested id, here 2.
        assertEquals(a.getString(R.string.card_add), ((TextView) a.findViewById(R.id.back)).getText().toString());
        assertTrue(shadowOf(web(a)).getLastLoadedUrl().startsWith(UrlBuilder.cardUrl + "2"));

        server.enqueue(new MockResponse().setBody("{\"result\":[{\"cardid\":\"4\",\"type\":\"4\",\"data\":{\"n\":1}}]}"));
        a.loadCard("4");
        waitForReply();

        // takeRequest returns the fetch already made, which asked for id 4 by its query.
        assertTrue(server.takeRequest().getPath().contains("card_ids=4"));
        assertEquals(1, replies.get(0).what);
        // The parsed answer travels as a Serializable under "card_json" in the message's data.
        CardDataBaseJson card = (CardDataBaseJson) replies.get(0).getData().getSerializable("card_json");
        assertEquals("4", card.getResult().get(0).getCardId());
        // Success is reported to the page by loading a javascript: URL.
        assertEquals("javascript: window.addSuccess()", shadowOf(web(a)).getLastLoadedUrl());
    }

    @Test
    public void anEmptyOrFailedAnswerTellsThePageAndSendsNothing() throws Exception {
        AddCardActivity a = open(new Intent());
        // The first round gets an empty result list and the second gets a 500; both must lead to
        // addFail.
        server.enqueue(new MockResponse().setBody("{\"result\":[]}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        for (int n = 0; n < 2; n++) {
            a.loadCard("4");
            // Waits until the fetch has reached the server before polling for the page's answer.
            server.takeRequest();
            for (int i = 0; i < 200 && !"javascript: window.addFail()".equals(shadowOf(web(a)).getLastLoadedUrl()); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("javascript: window.addFail()", shadowOf(web(a)).getLastLoadedUrl());
            // Loading about:blank resets the last URL, so the second round's wait cannot stop
            // early on the first round's addFail.
            web(a).loadUrl("about:blank");
        }
        // Neither failure sent any message to the home page.
        assertTrue(replies.isEmpty());
    }

    @Test
    public void aSuggestedCardShowsItsDetailPageAndResultsCloseTheScreen() {
        // Suggestion extras switch the screen to the detail page: its title comes from
        // suggest_card_title, and its URL is cardDetailUrlFormat filled with suggest_id and
        // suggest_id_status.
        AddCardActivity a = open(new Intent().putExtra("suggest_id", "9")
                .putExtra("suggest_id_status", "1").putExtra("suggest_card_title", "Novels"));
        assertEquals("Novels", ((TextView) a.findViewById(R.id.back)).getText().toString());
        assertTrue(shadowOf(web(a)).getLastLoadedUrl().startsWith(String.format(UrlBuilder.cardDetailUrlFormat, "9", "1")));

        a.sendResultAndFinish("done");
        // The reply is queued on the main looper and is in replies only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, replies.get(0).what);
        assertEquals("done", replies.get(0).obj);
        assertTrue(a.isFinishing());
    }
}
