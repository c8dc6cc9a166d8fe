/*
 * Bus event posted about four seconds into startup, carrying the browser activity.
 */
package cn.renrira.msearch.activity;

final class BrowserDelayedEvent {
    BrowserDelayedEvent(BrowserActivity activity) {
        browser = activity;
    }

    final BrowserActivity browser;

}
