/*
 * Runnable that loads the owner's stored url into the owner's web view; it is posted to the view
 * so the load runs on the view's thread.
 */
package cn.renrira.msearch.view.webview.callback;

final class ReloadUrlTask implements Runnable {
    final WebLoadCallback owner;

    ReloadUrlTask(WebLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.webView.loadUrl(this.owner.url);
    }
}
