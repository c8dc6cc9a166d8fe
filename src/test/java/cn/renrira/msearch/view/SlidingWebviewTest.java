package cn.renrira.msearch.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.manager.UIManager;

/** J12: a link clicked in the results opens in the sliding layer with a Referer and loads there; BACK closes the layer. */
@RunWith(RobolectricTestRunner.class)
public class SlidingWebviewTest {

    @Test
    public void resultLinkOpensInSlidingLayer() {
        Intent intent = new Intent().putExtra("query", "robolectric").putExtra("src", "test");
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        UIManager ui = BrowserActivity.getUiManager();
        WebView results = ui.getSearchBrowserView().getContentLayout().getCurrentFragment().getBrowserWebview().getWebview();
        String resultUrl = shadowOf(results).getLastLoadedUrl();
        assertFalse(ui.isSlidingOpen());

        assertTrue(shadowOf(results).getWebViewClient().shouldOverrideUrlLoading(results, "http://example.org/page"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ui.isSlidingOpen());
        SlidingWebview layer = (SlidingWebview) activity.findViewById(cn.renrira.msearch.R.id.slidingWebview);
        WebView linked = layer.getBrowserWebview().getWebview();
        assertEquals("http://example.org/page", shadowOf(linked).getLastLoadedUrl());
        assertEquals(resultUrl, shadowOf(linked).getLastAdditionalHttpHeaders().get("Referer"));
        shadowOf(linked).getWebViewClient().onPageStarted(linked, "http://example.org/page", null);
        shadowOf(linked).getWebViewClient().onPageFinished(linked, "http://example.org/page");
        assertFalse(layer.getBrowserWebview().IsErrorShow());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ui.isSlidingOpen());
    }
}
