/*
 * Checks the sliding layer that shows result links over the search results, starting from an
 * activity with a query already run by SearchBrowserViewTest.startWithQuery. A link click is
 * simulated by calling shouldOverrideUrlLoading on the results WebView's client, then idling the
 * main looper so UIManager opens the layer. The second test compares window positions of the layer
 * and the toolbar. It also checks that the MenuBar's forward button follows the layer while the
 * layer is open and the results once it closes.
 */
package cn.renrira.msearch.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.msearch.R;
import cn.renrira.msearch.Screen;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.manager.UIManager;
import cn.renrira.msearch.view.navgation.MenuBar;
import cn.renrira.msearch.view.searchview.SearchBrowserViewTest;

/** J12: a link clicked in the results opens in the sliding layer with a Referer and loads there; BACK closes the layer. */
@RunWith(RobolectricTestRunner.class)
public class SlidingWebviewTest {

    @Test
    public void resultLinkOpensInSlidingLayer() {
        BrowserActivity activity = SearchBrowserViewTest.startWithQuery();
        UIManager ui = BrowserActivity.getUiManager();
        // WebView of the current result fragment; its last loaded URL is the result page, later
        // expected as the Referer.
        WebView results = ui.getSearchBrowserView().getContentLayout().getCurrentFragment().getBrowserWebview().getWebview();
        String resultUrl = shadowOf(results).getLastLoadedUrl();
        assertFalse(ui.isSlidingOpen());

        // A true return means the results view does not load the link itself; the idle lets the
        // layer open.
        assertTrue(shadowOf(results).getWebViewClient().shouldOverrideUrlLoading(results, "http://example.org/page"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ui.isSlidingOpen());
        SlidingWebview layer = (SlidingWebview) activity.findViewById(cn.renrira.msearch.R.id.slidingWebview);
        WebView linked = layer.getBrowserWebview().getWebview();
        assertEquals("http://example.org/page", shadowOf(linked).getLastLoadedUrl());
        // The layer's load must carry the result page's URL as its Referer header.
        assertEquals(resultUrl, shadowOf(linked).getLastAdditionalHttpHeaders().get("Referer"));
        // Page start and finish are driven by hand because Robolectric's WebView loads nothing,
        // which lets the test check that a normal load leaves no error shown.
        shadowOf(linked).getWebViewClient().onPageStarted(linked, "http://example.org/page", null);
        shadowOf(linked).getWebViewClient().onPageFinished(linked, "http://example.org/page");
        assertFalse(layer.getBrowserWebview().IsErrorShow());

        // BACK goes to the activity, which must close the layer rather than leave the results.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ui.isSlidingOpen());
    }

    /** J11: the toolbar stays in sight and serves the open layer; once the layer closes, it serves the result page. */
    @Test
    public void toolbarServesTheOpenLayerThenTheResultPage() {
        BrowserActivity activity = SearchBrowserViewTest.startWithQuery();
        UIManager ui = BrowserActivity.getUiManager();
        WebView results = ui.getSearchBrowserView().getContentLayout().getCurrentFragment().getBrowserWebview().getWebview();
        // Two history entries followed by goBack leave the results with one forward entry, so
        // jugeMenuItemEnable turns the next button on.
        shadowOf(results).pushEntryToHistory("http://m.so.com/s?q=first");
        shadowOf(results).pushEntryToHistory("http://m.so.com/s?q=second");
        results.goBack();
        MenuBar bar = ui.getSearchBrowserView().getMenuBar();
        bar.jugeMenuItemEnable();
        View forward = bar.findViewById(R.id.nav_next);
        assertTrue(forward.isEnabled());

        shadowOf(results).getWebViewClient().shouldOverrideUrlLoading(results, "http://example.org/page");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ui.isSlidingOpen());
        // While the layer is open, the forward button reflects the layer, which has no forward
        // entry, so it is off.
        assertFalse(forward.isEnabled());
        int[] layer = new int[2];
        int[] toolbar = new int[2];
        View layerView = activity.findViewById(R.id.slidingWebview);
        layerView.getLocationInWindow(layer);
        bar.getLocationInWindow(toolbar);
        // The layer's bottom edge, its top plus its height, must not go below the top of the
        // toolbar, so the toolbar stays in sight.
        assertTrue(layer[1] + layerView.getHeight() <= toolbar[1]);

        // Back on the toolbar closes the layer first; forward then follows the results again, and
        // one tap must reach the results' goForward exactly once.
        Screen.tap(bar.findViewById(R.id.nav_pre));
        assertFalse(ui.isSlidingOpen());
        assertTrue(forward.isEnabled());
        Screen.tap(forward);
        assertEquals(1, shadowOf(results).getGoForwardInvocations());
    }
}
