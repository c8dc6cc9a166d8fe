/*
 * Tests the home cards against a local MockWebServer by rewriting the static hot words and news
 * URLs in UrlConfig. The fields capture the original URLs when the test instance is built, and
 * stop restores them and shuts the server down. Before the activity starts, the card order is set
 * as ids joined by underscores through Config.setCardListOrder, and the menu test reads it back.
 * Fetched content shows up later, so tests poll the view tree with withText for up to 10 seconds,
 * idling the main looper every 50 ms.
 */
package cn.renrira.msearch.view.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.renrira.msearch.R;
import cn.renrira.msearch.activity.AddCardBeanActivity;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.properties.UrlConfig;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** J8 home cards: fetched hot words and news open on tap; the card menu (top, delete); add-card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MainCardLayoutTest {

    /**
     * JUnit builds a new instance for each test method, so each test has its own server.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Taken at construction, before any test changes them, and put back in stop.
     */
    private final String hotwordsUrl = UrlConfig.API_QIHOO_HOTWORDS_URL;
    private final String newsUrl = UrlConfig.API_QIHOO_CARD_NEWS_URL;

    @After
    public void stop() throws Exception {
        server.shutdown();
        UrlConfig.API_QIHOO_HOTWORDS_URL = hotwordsUrl;
        UrlConfig.API_QIHOO_CARD_NEWS_URL = newsUrl;
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; a null return is
     * what the poll loops treat as not yet shown.
     */
    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void fetchedHotWordsShowAndATapSearchesTheirWord() throws Exception {
        // Both hot words have titles that differ from their search words, so the test can tell the
        // shown title from the searched word.
        server.enqueue(new MockResponse().setBody("{\"data\":["
                + "{\"title\":\"Tide tables\",\"search_word\":\"tide\",\"n\":5,\"recordTime\":\"\",\"stats\":\"new\"},"
                + "{\"title\":\"Moon phase\",\"search_word\":\"moon phase\",\"n\":3,\"recordTime\":\"\",\"stats\":\"\"}]}"));
        server.start();
        UrlConfig.API_QIHOO_HOTWORDS_URL = server.url("/hot.json").toString();

        BrowserActivity a = CardMainHeaderTest.startHome();
        View decor = a.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 10000;
        // Waits until the second title shows or 10 seconds pass; if the fetch never finishes, the
        // asserts below fail.
        while (withText(decor, "Moon phase") == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The request must keep the configured path and add the src parameter.
        assertTrue(server.takeRequest().getPath().startsWith("/hot.json?src=msearch_app_index_hotwords"));
        GridView grid = decor.findViewById(R.id.index_hotword_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // The click goes to the title's parent cell, not to the TextView.
        View cell = (View) withText(grid, "Moon phase").getParent();

        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A tap searches the search_word, moon phase, not the title.
        assertEquals("moon phase", BrowserActivity.getUiManager().getSearchBrowserView().getQuery());
    }

    @Test
    public void newsCardShowsFetchedNewsAndATapOpensIt() throws Exception {
        final String news = "{\"data\":["
                + "{\"image\":\"" + server.url("/img.png") + "\",\"title\":\"Harbour reopens\",\"url\":\"http://news.example/a?id=1\"},"
                + "{\"image\":\"\",\"title\":\"Ferry times change\",\"url\":\"http://news.example/b?id=2\"}]}";
        // A dispatcher instead of a queue: every request under /news.json gets the same body
        // however often it is made, and any other request, such as the first item's image, gets
        // 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith("/news.json")
                        ? new MockResponse().setBody(news) : new MockResponse().setResponseCode(404);
            }
        });
        UrlConfig.API_QIHOO_CARD_NEWS_URL = server.url("/news.json").toString();
        // The order holds only id 4, which the menu test shows to be the news card, so the news
        // card is the one built.
        cn.renrira.msearch.properties.Config.setCardListOrder("4");

        BrowserActivity a = CardMainHeaderTest.startHome();
        View decor = a.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 10000;
        while (withText(decor, "Ferry times change") == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The item that has an image goes into the image slot, with a Headline prefix before its
        // title.
        assertEquals("Headline | Harbour reopens",
                ((TextView) decor.findViewById(R.id.card_news_image_txt)).getText().toString());

        final List<String> opened = new ArrayList<>();
        // Opening a news item is expected as a local msearch_action_start_url broadcast; the
        // receiver records its extra_load_url.
        LocalBroadcastManager.getInstance(a.getApplicationContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                opened.add(intent.getStringExtra("extra_load_url"));
            }
        }, new IntentFilter("msearch_action_start_url"));
        withText(decor, "Ferry times change").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, opened.size());
        // The item's URL already has a query, so src must be appended after an ampersand.
        assertTrue(opened.get(0), opened.get(0).startsWith("http://news.example/b?id=2&src=msearch_app_newscard"));
    }

    @Test
    public void cardMenuMovesACardToTopAndDeletesIt() {
        // Two cards, 2 then 4; moving news to the top must give 4_2, and deleting it must leave 2,
        // which shows id 4 is the news card.
        cn.renrira.msearch.properties.Config.setCardListOrder("2_4");
        BrowserActivity a = CardMainHeaderTest.startHome();
        View news = a.getWindow().getDecorView().findViewById(R.id.card_news_title);

        news.findViewById(R.id.card_index_more).performClick();
        // The card's more button shows a PopupWindow, and the shadow application returns the most
        // recently shown one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.popup_btn_settop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4_2", cn.renrira.msearch.properties.Config.getCardListOrder());

        // Looked up again, so the click reaches whatever news card view is in the tree after the
        // reorder.
        news = a.getWindow().getDecorView().findViewById(R.id.card_news_title);
        news.findViewById(R.id.card_index_more).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popup_btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", cn.renrira.msearch.properties.Config.getCardListOrder());
        // After the delete, the card's title view is gone from the tree.
        assertEquals(null, a.getWindow().getDecorView().findViewById(R.id.card_news_title));
    }

    @Test
    public void addCardButtonOffersTheMissingCards() {
        // With cards 2 and 4 shown, the add-card button must pass the ids of cards not on screen:
        // CardTucao among them, CardNews not.
        cn.renrira.msearch.properties.Config.setCardListOrder("2_4");
        BrowserActivity a = CardMainHeaderTest.startHome();
        TextView add = withText(a.getWindow().getDecorView(), "Add a card");
        assertNotNull(add);

        ((View) add.getParent()).performClick();
        // The button must start AddCardBeanActivity with the ids in the card_ids extra.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AddCardBeanActivity.class.getName(), intent.getComponent().getClassName());
        List<Integer> ids = intent.getIntegerArrayListExtra("card_ids");
        assertTrue(String.valueOf(ids), ids.contains(CardType.CardTucao.getId()));
        assertTrue(String.valueOf(ids), !ids.contains(CardType.CardNews.getId()));
    }
}
