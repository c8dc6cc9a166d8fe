/*
 * Passes the short URL to shareToWeChatTimeline on the dialog reached through the click listener,
 * or an empty string if shortening fails.
 */
package cn.renrira.msearch.view.dialog;

final class WeChatTimelineCallback implements ShareCallback {
    final ShareClickListener handler;

    WeChatTimelineCallback(ShareClickListener handler) {
        this.handler = handler;
    }

    @Override
    public final void onUrlReady(String shortUrl) {
        this.handler.dialog.shareToWeChatTimeline(shortUrl);
    }

    @Override
    public final void onFailure() {
        this.handler.dialog.shareToWeChatTimeline("");
    }
}
