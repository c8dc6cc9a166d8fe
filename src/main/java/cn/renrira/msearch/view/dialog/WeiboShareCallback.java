/*
 * Passes the short URL to shareToWeibo on the dialog reached through the click listener, or an
 * empty string if shortening fails.
 */
package cn.renrira.msearch.view.dialog;

final class WeiboShareCallback implements ShareCallback {
    final ShareClickListener handler;

    WeiboShareCallback(ShareClickListener handler) {
        this.handler = handler;
    }

    @Override
    public final void onUrlReady(String shortUrl) {
        this.handler.dialog.shareToWeibo(shortUrl);
    }

    @Override
    public final void onFailure() {
        this.handler.dialog.shareToWeibo("");
    }
}
