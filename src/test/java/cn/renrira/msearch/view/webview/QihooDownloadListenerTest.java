/*
 * Follows one download offered by a result page, from the WebView's download callback through the
 * confirm dialog to the download bar and DownloadActivity. BrowserActivity is started with a query
 * and external storage is reported mounted. The test then calls the page's DownloadListener
 * directly with a PDF address, MIME type and length. It checks the dialog's wording and confirms,
 * then expects the DownloadManager singleton to have queued the URL and the page's download bar to
 * show and open DownloadActivity.
 */
package cn.renrira.msearch.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.renrira.msearch.R;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.activity.DownloadActivity;
import cn.renrira.msearch.download.DownloadManager;

/** J14, J26: a download offered by a result page asks first, naming the file and its size; confirming queues it and shows the download bar. */
@RunWith(RobolectricTestRunner.class)
public class QihooDownloadListenerTest {

    @Test
    public void downloadAsksWithFileNameAndSizeThenShowsTheDownloadBar() {
        // Reported mounted before the activity starts, so any storage check on the download path
        // sees external storage present.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent().putExtra("query", "robolectric").putExtra("src", "test");
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BrowserWebView page = BrowserActivity.getUiManager().getSearchBrowserView().getContentLayout()
                .getCurrentFragment().getBrowserWebview();
        WebView results = page.getWebview();

        // Called directly because Robolectric's WebView never starts a download; with a null
        // content disposition, the name report.pdf in the message can only come from the URL's
        // last segment.
        shadowOf(results).getDownloadListener().onDownloadStart("http://example.org/files/report.pdf", "agent",
                null, "application/pdf", 2048);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = (TextView) dialog.findViewById(R.id.textView_message);
        // 2048 bytes is shown as 2.0KB: 2048 / 1024 = 2.0, given with one decimal.
        assertEquals("Download report.pdf (2.0KB)?", message.getText().toString());

        dialog.findViewById(R.id.button_ensure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The queue is checked by the same URL the listener was given.
        assertTrue(DownloadManager.getInstance().isQueued("http://example.org/files/report.pdf"));
        // The download bar belongs to the result page and is found inside its BrowserWebView.
        View bar = page.findViewById(R.id.download_view);
        assertTrue(bar.isShown());
        bar.performClick();
        assertEquals(DownloadActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
