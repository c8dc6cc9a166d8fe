/*
 * Passes the short URL to shareToDouban on the dialog reached through the click listener, or an
 * empty string if shortening fails.
 */
package cn.renrira.msearch.view.dialog;

final class DoubanShareCallback implements ShareCallback {
    final ShareClickListener handler;

    DoubanShareCallback(ShareClickListener handler) {
        this.handler = handler;
    }

    @Override
    public final void onUrlReady(String shortUrl) {
        this.handler.dialog.shareToDouban(shortUrl);
    }

    @Override
    public final void onFailure() {
        this.handler.dialog.shareToDouban("");
    }
}
