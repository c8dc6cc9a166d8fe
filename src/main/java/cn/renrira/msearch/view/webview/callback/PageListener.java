/*
 * Callbacks a page-loading client fires at page start, title receipt and finish.
 */
package cn.renrira.msearch.view.webview.callback;

public interface PageListener {
    void onPageStarted();

    void onPageFinished();

    void onTitleReceived(String title);
}
