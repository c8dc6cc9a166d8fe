/*
 * Reloads the search browser's tab list when run, so the reload can be posted for later execution.
 */
package cn.renrira.msearch.view.searchview;

final class ReloadRunnable implements Runnable {
    final SearchBrowserView searchBrowser;

    ReloadRunnable(SearchBrowserView searchBrowserView) {
        searchBrowser = searchBrowserView;
    }

    public final void run() {
        searchBrowser.tabList.reload();
    }
}
