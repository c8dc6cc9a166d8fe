/*
 * Checks that the share dialog opened from a result page builds an m.so.com link carrying the
 * query, with a src parameter that differs by channel. shareResult starts BrowserActivity with a
 * query, drains the main looper, reports the result WebView's progress as 100, asks the UI manager
 * to share, and returns the dialog that appears. The copy-link test reads the link back from the
 * clipboard. The WeChat test redirects the link-shortening address to a MockWebServer, checks the
 * long link that server receives, then polls until an intent for WXEntryActivity is started.
 */
package cn.renrira.msearch.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.renrira.msearch.R;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.properties.UrlConfig;

/** J13: sharing a result builds the share link of the query and channel; "copy link" copies it, WeChat gets its short form. */
@RunWith(RobolectricTestRunner.class)
public class UrlShareDialogTest {

    /**
     * Drops the built activity and reaches the UI through BrowserActivity.getUiManager(), so it
     * relies on that static manager belonging to the activity just built.
     */
    private static UrlShareDialog shareResult() {
        Intent intent = new Intent().putExtra("query", "robolectric").putExtra("src", "test");
        Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The result page finishes loading.
        WebView results = BrowserActivity.getUiManager().getSearchBrowserView().getContentLayout()
                .getCurrentFragment().getBrowserWebview().getWebview();
        // Robolectric's WebView loads nothing itself, so the chrome client is told directly that
        // loading reached 100 before the share is requested.
        shadowOf(results).getWebChromeClient().onProgressChanged(results, 100);
        BrowserActivity.getUiManager().shareWebView();
        return (UrlShareDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void copyLinkPutsTheShareLinkOnTheClipboard() {
        UrlShareDialog dialog = shareResult();
        dialog.findViewById(R.id.s_dialog_rapid_cope_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) dialog.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Parsed as a URI so that host and each query parameter are checked on their own,
        // regardless of parameter order.
        Uri link = Uri.parse(clipboard.getText().toString());
        assertEquals("m.so.com", link.getHost());
        assertEquals("robolectric", link.getQueryParameter("q"));
        // src names the channel: here the copy-link value, while the WeChat test expects
        // m_so_share_wechat.
        assertEquals("m_so_share_others", link.getQueryParameter("src"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void weChatSharesTheShortLink() throws Exception {
        MockWebServer server = new MockWebServer();
        // The reply has the shape the shortening call reads: errno 0, with the short address under
        // result.
        server.enqueue(new MockResponse().setBody("{\"errno\":0,\"result\":\"http://t.example/abc\"}"));
        server.start();
        // HTTP_LONG_2_SHORT_URL is a static shared by the whole process, so it is saved here and
        // restored in finally; the %s is filled with the long link as the longurl parameter.
        String saved = UrlConfig.HTTP_LONG_2_SHORT_URL;
        UrlConfig.HTTP_LONG_2_SHORT_URL = server.url("/long2ShortUrl").toString() + "?longurl=%s";
        try {
            UrlShareDialog dialog = shareResult();
            BrowserActivity activity = BrowserActivity.getUiManager().getMainActivity();
            dialog.findViewById(R.id.s_dialog_rapid_weixin_friends).performClick();
            // Waits up to ten seconds for the shortening request; null means it never arrived.
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull(request);
            // The long link arrives as the longurl parameter, and its own q and src carry the
            // query and the WeChat channel.
            Uri link = Uri.parse(request.getRequestUrl().queryParameter("longurl"));
            assertEquals("robolectric", link.getQueryParameter("q"));
            assertEquals("m_so_share_wechat", link.getQueryParameter("src"));

            // The WeChat intent is started only after the short-link reply is handled, so the loop
            // sleeps 50 ms, idles the main looper to run anything posted, and checks again, giving
            // up after ten seconds.
            Intent wechat = null;
            long end = System.currentTimeMillis() + 10000;
            while (wechat == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                wechat = shadowOf(activity).getNextStartedActivity();
            }
            assertNotNull("nothing sent to WeChat", wechat);
            assertEquals("cn.renrira.msearch.wxapi.WXEntryActivity", wechat.getComponent().getClassName());
        } finally {
            UrlConfig.HTTP_LONG_2_SHORT_URL = saved;
            server.shutdown();
        }
    }
}
