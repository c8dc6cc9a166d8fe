/*
 * Tests the home header and its search card on a BrowserActivity built by startHome, which
 * MainCardLayoutTest reuses. first walks the view tree to find a view of a given class. Each test
 * clicks a header view, then checks either the query reported by UIManager's search browser view
 * or the state of the nav grids.
 */
package cn.renrira.msearch.view.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.msearch.R;
import cn.renrira.msearch.activity.BrowserActivity;

/** J7 home page search box and header, as the main screen shows them after its first focus. */
@RunWith(RobolectricTestRunner.class)
public class CardMainHeaderTest {

    /**
     * setup creates, starts and resumes the activity; the focus call and the idle then let
     * anything the activity does on first focus run before the test looks at views.
     */
    public static BrowserActivity startHome() {
        BrowserActivity a = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        a.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Depth-first, pre-order search: returns v itself if it matches, otherwise the first match
     * among the children in index order, or null if none matches.
     */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Last query run by the search browser view, which the tests compare with what a click should
     * search.
     */
    private static String searchedQuery() {
        return BrowserActivity.getUiManager().getSearchBrowserView().getQuery();
    }

    @Test
    public void dateInHeaderRunsCalendarSearch() {
        BrowserActivity a = startHome();
        CardMainHeader header = first(a.getWindow().getDecorView(), CardMainHeader.class);
        // The date view in the header must run the calendar search and must not leave the search
        // card showing.
        header.findViewById(R.id.card_main_header_position).performClick();
        idle();
        assertEquals("calendar", searchedQuery());
        assertFalse(first(a.getWindow().getDecorView(), SearchFloatCard.class).isShowing());
    }

    @Test
    public void navGridsShowAnIconForEveryTitleEachTimeTheMainScreenOpens() {
        // Three separate activity starts, so icons must be set on every opening and not only the
        // first.
        for (int opening = 0; opening < 3; opening++) {
            CardMainHeader header = first(startHome().getWindow().getDecorView(), CardMainHeader.class);
            for (int grid : new int[] {R.id.index_navi_grid, R.id.index_navi_hide_grid}) {
                GridView items = header.findViewById(grid);
                for (int i = 0; i < items.getAdapter().getCount(); i++) {
                    // getView with a null convertView builds each cell afresh from the adapter,
                    // whether or not it is on screen, so cells of the hidden grid are checked too.
                    View item = items.getAdapter().getView(i, null, items);
                    assertTrue(((ImageView) item.findViewById(R.id.navi_grid_img)).getDrawable() != null);
                }
            }
        }
    }

    @Test
    public void moreOpensSecondRowAndTurnsIntoShrink() {
        BrowserActivity a = startHome();
        CardMainHeader header = first(a.getWindow().getDecorView(), CardMainHeader.class);
        GridView grid = header.findViewById(R.id.index_navi_grid);
        // Cell 3 of the first grid is the toggle, titled More in the default locale.
        View more = grid.getChildAt(3);
        TextView title = more.findViewById(R.id.navi_grid_title);
        assertEquals("More", title.getText().toString());

        // The same TextView is read after each click, so the toggle must update the cell in place,
        // More to Shrink and back.
        grid.performItemClick(more, 3, 3);
        assertEquals("Shrink", title.getText().toString());
        grid.performItemClick(more, 3, 3);
        assertEquals("More", title.getText().toString());
    }

    @Test
    public void tappingSearchBoxEditsAndSubmitRunsSearch() {
        BrowserActivity a = startHome();
        CardMainHeader header = first(a.getWindow().getDecorView(), CardMainHeader.class);
        SearchFloatCard card = first(a.getWindow().getDecorView(), SearchFloatCard.class);

        // Tapping the edit box must show the card's search view with the history list hidden.
        header.findViewById(R.id.card_main_header_edit).performClick();
        idle();
        assertEquals(View.VISIBLE, card.getSearchView().getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.msearch_history_layout).getVisibility());

        // Submitting through the search view's button must run that text and show the search
        // browser view.
        card.getSearchView().setText("robolectric");
        card.getSearchView().findViewById(R.id.search_view_btn).performClick();
        idle();
        assertEquals("robolectric", searchedQuery());
        assertTrue(BrowserActivity.getUiManager().getSearchBrowserView().isShown());
    }
}
