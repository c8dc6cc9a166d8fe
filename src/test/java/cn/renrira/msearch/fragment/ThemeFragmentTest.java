/*
 * Robolectric test of the Theme tab, which pairs results two to a row. setUp clears the
 * HttpManager singleton and points searchNativeBaseUrl at a local server, and tearDown restores
 * it. The test queues five themes, so the adapter holds three rows: two full pairs and a last row
 * with one theme. It checks the left and right names, the hidden right slot of the last row, and
 * that tapping a slot opens MSearchWebActivity with that theme's title and detail URL.
 */
package cn.renrira.msearch.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.activity.MSearchWebActivity;
import cn.renrira.msearch.util.Urls;
import cn.renrira.msearch.view.searchview.SearchType;

/**
 * J21: the Theme tab shows the server's themes two to a row, the last row of an odd count with an
 * empty right slot; a tap opens the theme page.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeFragmentTest {

    private MockWebServer server;
    private String savedBase;

    @Before
    public void setUp() throws Exception {
        // HttpManager is reached through a static instance, which is cleared so this test builds a
        // new one.
        ReflectionHelpers.setStaticField(HttpManager.class, "instance", null);
        server = new MockWebServer();
        server.start();
        savedBase = Urls.searchNativeBaseUrl;
        Urls.searchNativeBaseUrl = server.url("/api/search/").toString();
    }

    @After
    public void tearDown() throws Exception {
        Urls.searchNativeBaseUrl = savedBase;
        server.shutdown();
    }

    @Test
    public void themesComeTwoToARowAndATapOpensTheThemePage() throws Exception {
        // Five themes, ids 31 to 35, are sent in the order they should fill the slots.
        server.enqueue(new MockResponse().setBody("{\"total\":5,\"end_state\":1,\"data\":["
                + "{\"id\":\"31\",\"name\":\"Blue\"},{\"id\":\"32\",\"name\":\"Night\"},{\"id\":\"33\",\"name\":\"Paper\"},{\"id\":\"34\",\"name\":\"Rain\"},"
                + "{\"id\":\"35\",\"name\":\"Sun\"}]}"));

        ThemeFragment themes = (ThemeFragment) AppGameFragmentTest.openTab("dark", SearchType.Theme);
        // The adapter counts rows, not themes: five themes give 2 + 2 + 1, so three rows.
        AppGameFragmentTest.waitFor(() -> themes.mAdapter != null && themes.mAdapter.getCount() == 3);
        assertEquals("/api/search/theme?src=MSO_APP&q=dark&page=1", server.takeRequest().getPath());

        // Position 1 is the first pair, Blue and Night; position 3 is the last row, holding Sun
        // alone.
        View row = themes.mListNormal.getAdapter().getView(1, null, themes.mListNormal);
        assertEquals("Blue", ((TextView) row.findViewById(R.id.name_left)).getText().toString());
        assertEquals("Night", ((TextView) row.findViewById(R.id.name_right)).getText().toString());
        View last = themes.mListNormal.getAdapter().getView(3, null, themes.mListNormal);
        assertEquals("Sun", ((TextView) last.findViewById(R.id.name_left)).getText().toString());
        // The empty right slot is INVISIBLE rather than GONE, so it still takes its space and Sun
        // stays at the left width.
        assertEquals(View.INVISIBLE, last.findViewById(R.id.item_right).getVisibility());

        // Tapping the right slot of the first row picks Night, id 32.
        row.findViewById(R.id.item_right).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!MSearchWebActivity.class.getName().equals(page.getComponent().getClassName())) {
            page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("Night", page.getStringExtra("title"));
        // The page URL is built from Urls.getLeidianUrl() and the theme id, so id 32 appears in
        // the detail path.
        assertEquals(Urls.getLeidianUrl() + "/theme/detail/32?ms_zhushou=1&sampleid=undefined&webpg=theme",
                page.getStringExtra("url"));
    }
}
