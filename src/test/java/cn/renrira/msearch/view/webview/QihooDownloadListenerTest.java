package cn.renrira.msearch.view.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.renrira.msearch.R;
import cn.renrira.msearch.activity.BrowserActivity;

/** J14: a download offered by a result page asks first, naming the file and its size. */
@RunWith(RobolectricTestRunner.class)
public class QihooDownloadListenerTest {

    @Test
    public void downloadAsksWithFileNameAndSize() {
        Intent intent = new Intent().putExtra("query", "robolectric").putExtra("src", "test");
        Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WebView results = BrowserActivity.getUiManager().getSearchBrowserView().getContentLayout()
                .getCurrentFragment().getBrowserWebview().getWebview();

        shadowOf(results).getDownloadListener().onDownloadStart("http://example.org/files/report.pdf", "agent",
                null, "application/pdf", 2048);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_message);
        assertEquals("Download report.pdf (2.0KB)?", message.getText().toString());
    }
}
