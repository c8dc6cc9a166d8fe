/*
 * Schedules startup on a Handler bound to the calling thread's Looper: BrowserInitTask at once,
 * AdInitTask after 500 ms and EventPostTask after 3000 ms, each sharing this task's browser and
 * activity.
 */
package cn.renrira.msearch.activity;

import android.app.Activity;
import android.os.Handler;

final class StartupTask implements Runnable {
    final Activity activity;
    final BrowserActivity browser;

    StartupTask(BrowserActivity browser, Activity activity) {
        this.browser = browser;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Handler handler = new Handler();
        handler.post(new BrowserInitTask(this));
        handler.postDelayed(new AdInitTask(this), 500);
        handler.postDelayed(new EventPostTask(this), 3000);
    }

}
