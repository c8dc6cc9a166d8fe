/*
 * Bus event posted by the ad step 500 ms into startup, carrying the browser activity.
 */
package cn.renrira.msearch.activity;

final class BrowserReadyEvent {
    BrowserReadyEvent(BrowserActivity activity) {
        browser = activity;
    }

    final BrowserActivity browser;

}
