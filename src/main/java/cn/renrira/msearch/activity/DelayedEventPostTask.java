/*
 * Runnable that EventPostTask schedules one second after the init event; it reaches the browser
 * through parent.parent and posts BrowserDelayedEvent.
 */
package cn.renrira.msearch.activity;

import cn.renrira.msearch._public.eventbus.QEventBus;

final class DelayedEventPostTask implements Runnable {
    final EventPostTask parent;

    DelayedEventPostTask(EventPostTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        QEventBus.getEventBus().post(new BrowserDelayedEvent(parent.parent.browser));
    }

}
