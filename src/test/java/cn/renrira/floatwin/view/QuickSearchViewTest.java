/*
 * Robolectric tests of the floating quick search box. setUp queues canned bodies for the hot words
 * and for the suggestions for 'we', creates MyWindowManager and waits for the hot words to be
 * stored in the floatwin_hotwords preferences. It then opens the quick search view and finds its
 * list. The tests read rows through the list's adapter and check which intent a clicked row or the
 * voice icon starts, and that the box then closes.
 */
package cn.renrira.floatwin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.floatwin.R;
import cn.renrira.floatwin.manager.MyWindowManager;
import cn.renrira.service.PushTestRig;

/** J49 float quick search: hot words when empty, server suggestions while typing, a tapped one is searched in the app. */
@RunWith(RobolectricTestRunner.class)
public class QuickSearchViewTest {
    private final PushTestRig rig = new PushTestRig();
    private QuickSearchView search;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        rig.setUp();
        // Each entry pairs a path with the body served for it; one hot word, 'Snow tonight', is
        // served.
        rig.bodies.add(new String[] {"/hotwords", "{\"data\":[{\"title\":\"Snow tonight\",\"search_word\":\"snow\","
                + "\"n\":5,\"recordTime\":\"2026-12-17 01:00:00\",\"stats\":\"new\"}]}"});
        // Suggestions come back wrapped in a suggest_so(...) call, and the view has to unwrap it
        // to list weather and wechat.
        rig.bodies.add(new String[] {"/sug?word=we", "suggest_so({\"word\":[\"weather\",\"wechat\"]});"});
        MyWindowManager windows = MyWindowManager.getInstance(rig.app);
        // The view is opened only after the hot words are stored under HOTS_JSON, so the empty box
        // has them to list.
        PushTestRig.await("hot words fetched", () -> rig.app.getSharedPreferences("floatwin_hotwords", Context.MODE_PRIVATE)
                .getString("HOTS_JSON", "").contains("Snow"));
        windows.createQuickSearchView();
        search = rig.windows(QuickSearchView.class).get(0);
        list = (ListView) search.findViewById(R.id.quick_suggestion_listview);
    }

    @After
    public void tearDown() throws Exception {
        rig.tearDown();
    }

    /**
     * Text of the title view in the row at position, built afresh by the adapter with no view to
     * reuse.
     */
    private String row(int position) {
        ListAdapter adapter = list.getAdapter();
        return ((TextView) adapter.getView(position, null, list).findViewById(R.id.sugesstion_list_title)).getText().toString();
    }

    @Test
    public void typingShowsSuggestionsAndATappedOneIsSearched() throws Exception {
        // With an empty box the list has two rows, and the hot word is the second one, row 1.
        PushTestRig.await("hot words listed", () -> list.getAdapter().getCount() == 2);
        assertEquals("Snow tonight", row(1));

        ((QuickSearchViewEdit) search.findViewById(R.id.quick_search_view)).getEditText().setText("we");
        // Typing 'we' replaces the rows with the two server suggestions, in the order the server
        // sent them.
        PushTestRig.await("suggestions", () -> list.getAdapter().getCount() == 2 && "weather".equals(row(0)));
        assertEquals("wechat", row(1));

        // Clicking row 0 searches 'weather' in the app with the window-input src, and the box then
        // closes.
        list.getAdapter().getView(0, null, list).performClick();
        Intent started = shadowOf(rig.app).getNextStartedActivity();
        assertEquals("cn.renrira.msearch.pushservice", started.getAction());
        assertEquals("weather", started.getStringExtra("query"));
        assertEquals("msearch_app_window_input", started.getStringExtra("src"));
        assertTrue("the search box closes", rig.windows(QuickSearchView.class).isEmpty());
    }

    @Test
    public void voiceIconStartsSpeechAndCloses() {
        ((QuickSearchViewEdit) search.findViewById(R.id.quick_search_view)).getVoiceImageView().performClick();
        // The voice icon starts speech input with the window-voice src and closes the box as well.
        Intent started = shadowOf(rig.app).getNextStartedActivity();
        assertEquals("cn.renrira.msearch.speech", started.getAction());
        assertEquals("msearch_app_window_voice", started.getStringExtra("src"));
        assertTrue(rig.windows(QuickSearchView.class).isEmpty());
    }
}
