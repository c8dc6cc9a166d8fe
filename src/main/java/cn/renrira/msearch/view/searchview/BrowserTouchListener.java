/*
 * Marks the browser's current tab as touched whenever a touch reaches the view it is attached to,
 * provided a tab and its touch state exist.
 */
package cn.renrira.msearch.view.searchview;

import android.view.MotionEvent;
import android.view.View;

final class BrowserTouchListener implements View.OnTouchListener {
    final SearchBrowserView searchBrowser;

    BrowserTouchListener(SearchBrowserView searchBrowserView) {
        searchBrowser = searchBrowserView;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        if (searchBrowser.currentTab != null && searchBrowser.currentTab.touchState != null) {
            searchBrowser.currentTab.touchState.touched = true;
        }
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
