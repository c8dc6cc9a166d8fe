/*
 * Bus event posted three seconds into startup, carrying the browser activity.
 */
package cn.renrira.msearch.activity;

final class BrowserInitEvent {
    BrowserInitEvent(BrowserActivity activity) {
        browser = activity;
    }

    final BrowserActivity browser;

}
