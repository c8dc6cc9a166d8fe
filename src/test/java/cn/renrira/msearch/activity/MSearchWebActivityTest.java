/*
 * Starts MSearchWebActivity with url and title extras. The title must appear as the back view's
 * text, and the url must be what the inner WebView of its BrowserWebView last loaded.
 */
package cn.renrira.msearch.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.msearch.R;
import cn.renrira.msearch.view.webview.BrowserWebView;

/** J31: MSearchWebActivity (theme and novel pages) shows the url under the title. */
@RunWith(RobolectricTestRunner.class)
public class MSearchWebActivityTest {

    @Test
    public void showsThePageUnderTheTitle() {
        String page = "http://m.theme.search.example/detail?id=3";
        MSearchWebActivity a = Robolectric.buildActivity(MSearchWebActivity.class,
                new Intent().putExtra("url", page).putExtra("title", "Theme")).setup().get();

        assertEquals("Theme", ((TextView) a.findViewById(R.id.back)).getText().toString());
        // getWebview unwraps the platform WebView, which is what shadowOf needs to read the last
        // loaded url.
        assertEquals(page, shadowOf(((BrowserWebView) a.findViewById(R.id.search_web)).getWebview()).getLastLoadedUrl());
    }
}
