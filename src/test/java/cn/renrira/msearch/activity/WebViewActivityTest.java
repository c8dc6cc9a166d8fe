/*
 * Starts WebViewActivity from intents carrying url and title extras. It then checks the loaded
 * page, the title bar, how the page's confirm dialog answers a back press, and the app link
 * launched on resume. The WebView sits inside a BrowserWebView wrapper, so web() unwraps it before
 * its shadow can report loaded urls and the installed WebChromeClient.
 */
package cn.renrira.msearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.renrira.msearch.R;
import cn.renrira.msearch.view.webview.BrowserWebView;

/** J31 generic web pages: WebViewActivity shows the given page under the given title. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static final String PAGE = "http://info.search.example/feedback.html";

    /**
     * Unwraps the real WebView from the BrowserWebView at R.id.search_web, because the shadow
     * calls need the inner view, not the wrapper.
     */
    private static WebView web(WebViewActivity a) {
        return ((BrowserWebView) a.findViewById(R.id.search_web)).getWebview();
    }

    @Test
    public void showsThePageUnderTheTitle() {
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", PAGE).putExtra("title", "Feedback")).setup().get();

        // The title extra is shown as the text of the R.id.back view.
        assertEquals("Feedback", ((TextView) a.findViewById(R.id.back)).getText().toString());
        assertEquals(PAGE, shadowOf(web(a)).getLastLoadedUrl());

        // Tapping the back image finishes the activity.
        a.findViewById(R.id.back_img).performClick();
        assertTrue(a.isFinishing());
    }

    /** Back closes a page's confirm dialog without a button: the page gets false and goes on. */
    @Test
    public void backOnAPagesConfirmAnswersNo() {
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", PAGE)).setup().get();
        // A JsResult with a no-op receiver; its shadow records whether confirm or cancel was
        // called on it.
        JsResult result = new JsResult(r -> { });

        // Calling the installed client's onJsConfirm directly makes the activity show its dialog,
        // which becomes ShadowDialog's latest.
        shadowOf(web(a)).getWebChromeClient().onJsConfirm(web(a), PAGE, "Leave?", result);
        ShadowDialog.getLatestDialog().onBackPressed();
        // Idling runs the dismissal callbacks that cancel the result.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(result).wasCancelled());
    }

    @Test
    public void anAppUriSetForTheNextResumeOpensTheAppAndCloses() {
        ActivityController<WebViewActivity> c = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", PAGE)).setup();
        WebViewActivity a = c.get();
        // The app uri is only stored here and acted on at the next resume, so a pause then resume
        // cycle is needed to trigger the launch.
        a.setUri("qihooreader://book?id=7");
        c.pause().resume();

        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("qihooreader://book?id=7"), opened.getData());
        assertTrue(a.isFinishing());
    }
}
