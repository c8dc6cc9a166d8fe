/*
 * Opens SettingWebInfoActivity with a title and a shipped html address, then checks what it shows
 * and how it handles links. The title extra goes to the back view and the address is loaded into
 * the WebView. For an http link the WebView's client returns true and starts BrowserActivity with
 * that link. assetText is shared with other tests in this package to read a shipped page's text
 * straight from the assets.
 */
package cn.renrira.msearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.msearch.R;

/** J31 legal texts: SettingWebInfoActivity shows the shipped page; a link in it opens in the browser. */
@RunWith(RobolectricTestRunner.class)
public class SettingWebInfoActivityTest {

    /** The text of a file:///android_asset/ page as the app ships it. */
    static String assetText(Context context, String url) throws IOException {
        try (InputStream in = context.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // Reads the whole page and decodes it as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void showsTheTextAndLinksOpenInTheBrowser() throws Exception {
        String page = "file:///android_asset/html/privacy_statement.html";
        SettingWebInfoActivity a = Robolectric.buildActivity(SettingWebInfoActivity.class,
                new Intent().putExtra("title", "Privacy").putExtra("url", page)).setup().get();
        WebView web = (WebView) a.findViewById(R.id.qihooWebview_info);

        assertEquals("Privacy", ((TextView) a.findViewById(R.id.back)).getText().toString());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertTrue(assetText(a, page).contains("<title>Privacy statement</title>"));

        // true means the WebView does not load the link itself, and the activity hands it to the
        // browser instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.search.example/x"));
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://m.search.example/x", started.getStringExtra("url"));
    }
}
