/*
 * Third startup step, at 3000 ms: posts BrowserInitEvent, then schedules DelayedEventPostTask one
 * second later on a new Handler.
 */
package cn.renrira.msearch.activity;

import android.os.Handler;

import cn.renrira.msearch._public.eventbus.QEventBus;

final class EventPostTask implements Runnable {
    final StartupTask parent;

    EventPostTask(StartupTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        QEventBus.getEventBus().post(new BrowserInitEvent(parent.browser));

        Handler handler = new Handler();
        handler.postDelayed(new DelayedEventPostTask(this), 1000);
    }

}
