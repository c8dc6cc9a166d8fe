/*
 * Exercises the result-page toolbar in a single test on a BrowserActivity started with a query. A
 * mid-load progress makes the bar show stop in place of refresh, and tapping stop swaps them back.
 * Share must open a showing UrlShareDialog, which is dismissed so it cannot cover the next tap.
 * Home must bring back the search card with an empty query.
 */
package cn.renrira.msearch.view.navgation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.renrira.msearch.R;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.manager.UIManager;
import cn.renrira.msearch.view.card.SearchFloatCard;
import cn.renrira.msearch.view.dialog.UrlShareDialog;

/** J11: the result toolbar swaps refresh and stop with loading, shares the page and goes home. */
@RunWith(RobolectricTestRunner.class)
public class MenuBarTest {

    @Test
    public void toolbarStopShareAndHome() {
        Intent intent = new Intent().putExtra("query", "robolectric").putExtra("src", "test");
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        UIManager ui = BrowserActivity.getUiManager();
        MenuBar bar = ui.getSearchBrowserView().getMenuBar();

        // 40 is a mid-load progress, passed through the UI manager with the current page, as the
        // WebView's chrome client would report it.
        ui.onProgressChanged(ui.getSearchBrowserView().getContentLayout().getCurrentFragment().getBrowserWebview(), 40);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.nav_close).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.nav_refresh).getVisibility());
        // Tapping stop while loading must hide stop and bring refresh back.
        bar.findViewById(R.id.nav_close).performClick();
        assertEquals(View.GONE, bar.findViewById(R.id.nav_close).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.nav_refresh).getVisibility());

        bar.findViewById(R.id.nav_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UrlShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        bar.findViewById(R.id.nav_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The search card is the first child of main_container; the looper is idled first so the
        // work posted by the home tap has run.
        SearchFloatCard card = (SearchFloatCard) ((ViewGroup) activity.findViewById(R.id.main_container)).getChildAt(0);
        assertTrue(card.isShowing());
        // Going home also empties the query held by the UI manager.
        assertEquals("", ui.getQuery());
    }
}
