package cn.renrira.msearch.view.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.renrira.msearch.R;
import cn.renrira.msearch.activity.AddCardBeanActivity;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.properties.UrlConfig;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** J8 home cards: the hot word card shows fetched words and searches on tap; the add-card button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MainCardLayoutTest {
    private final MockWebServer server = new MockWebServer();
    private final String hotwordsUrl = UrlConfig.API_QIHOO_HOTWORDS_URL;

    @After
    public void stop() throws Exception {
        server.shutdown();
        UrlConfig.API_QIHOO_HOTWORDS_URL = hotwordsUrl;
    }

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
        server.enqueue(new MockResponse().setBody("{\"data\":["
                + "{\"title\":\"Tide tables\",\"search_word\":\"tide\",\"n\":5,\"recordTime\":\"\",\"stats\":\"new\"},"
                + "{\"title\":\"Moon phase\",\"search_word\":\"moon phase\",\"n\":3,\"recordTime\":\"\",\"stats\":\"\"}]}"));
        server.start();
        UrlConfig.API_QIHOO_HOTWORDS_URL = server.url("/hot.json").toString();

        BrowserActivity a = CardMainHeaderTest.startHome();
        View decor = a.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 10000;
        while (withText(decor, "Moon phase") == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.takeRequest().getPath().startsWith("/hot.json?src=msearch_app_index_hotwords"));
        GridView grid = decor.findViewById(R.id.index_hotword_grid);
        assertEquals(2, grid.getAdapter().getCount());
        View cell = (View) withText(grid, "Moon phase").getParent();

        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("moon phase", BrowserActivity.getUiManager().getSearchBrowserView().getQuery());
    }

    @Test
    public void addCardButtonOffersTheMissingCards() {
        cn.renrira.msearch.properties.Config.setCardListOrder("2_4");
        BrowserActivity a = CardMainHeaderTest.startHome();
        TextView add = withText(a.getWindow().getDecorView(), "Add a card");
        assertNotNull(add);

        ((View) add.getParent()).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AddCardBeanActivity.class.getName(), intent.getComponent().getClassName());
        List<Integer> ids = intent.getIntegerArrayListExtra("card_ids");
        assertTrue(String.valueOf(ids), ids.contains(CardType.CardTucao.getId()));
        assertTrue(String.valueOf(ids), !ids.contains(CardType.CardNews.getId()));
    }
}
