/*
 * Drives a simulated page progress bar on the main thread. Start stores the web view and bar,
 * resets the counters and schedules DoFrefresh every 30 s. Each tick moves the position halfway
 * toward 100 while it is below 95, raises it to the web view's real progress if that is higher,
 * and reschedules until 100. After 10 ticks with zero real progress it declares a timeout, shows
 * the error page and stops.
 */
package cn.renrira.msearch.view.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

public class PageLoadingMgr {

    private BrowserWebView mbWeb = null;
    /**
     * Progress currently shown, from 0 to 100.
     */
    private int mpos = 0;
    private int mTickCount = 0;//time out tick

    private PageProgressView mprogress;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable DoRefresh = new Runnable() {
        public void run() {
            DoFrefresh();
        }
    };

    public PageLoadingMgr() {

    }

    public boolean Start(BrowserWebView bweb, PageProgressView progress) {
        mbWeb = bweb;
        mpos = 0;
        mTickCount = 0;

        mprogress = progress;
        StartFresh(true);
        // Always returns false.
        return false;
    }

    private static final int REFRESH_INTERVAL = 1000 * 30;

    private void StartFresh(boolean bfrist) {
        if (mHandler != null) {
            if (bfrist) {
                // Only the first call clears any pending tick, so calling Start again does not run
                // two chains at once.
                mHandler.removeCallbacks(DoRefresh);
            }
            mHandler.postDelayed(DoRefresh, REFRESH_INTERVAL);
        }

    }

    private void DoFrefresh() {

        mTickCount += 1;
        boolean btimeout = false;//time out flag

        int nnextPos = mpos;
        if (nnextPos < 95) {
            // Starting from 0, ticks give 50, 75, 87, 93 and 96. From there the position holds
            // until real progress passes it.
            nnextPos += ((100 - nnextPos) / 2);
        }

        int nWebProgress = 0;
        if (mbWeb != null) {
            WebView web = mbWeb.getWebview();

            if (web != null) {
                nWebProgress = web.getProgress();
            }

            // Ten ticks at 30 s each means a page still at 0 after 300 s counts as timed out.
            if (mTickCount >= 10 && nWebProgress < 1) {
                btimeout = true;
                // Setting 100 fills the bar and, with the timeout flag, stops rescheduling.
                nWebProgress = 100;
            }
        }

        if (nWebProgress > nnextPos) {
            nnextPos = nWebProgress;
        }
        mpos = nnextPos;

        if (mprogress != null) {
            mprogress.setProgress(mpos);
        }

        if (mpos < 100 && btimeout == false) {
            StartFresh(false);
        }

        if (btimeout) {
            //time out
            if (mbWeb != null) {
                mbWeb.showErrorPage(true);
            }

            if (mprogress == null) {
                // Runs only when there is no progress bar, so the loading view is hidden instead.
                mbWeb.setLoadingViewShow(false);
            }
        }
    }

}
