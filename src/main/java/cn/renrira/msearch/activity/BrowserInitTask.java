/*
 * First startup step, posted with no delay: initializes local info only if it is not yet done,
 * creates and registers the sliding drawer only when it is absent, then initializes and starts the
 * message handler.
 */
package cn.renrira.msearch.activity;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch._public.eventbus.QEventBus;

final class BrowserInitTask implements Runnable {
    final StartupTask parent;

    BrowserInitTask(StartupTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // 判断是否初始化
        if (!QihooApplication.getInstance().getLocalInit()) {
            QihooApplication.getInstance().initLocalInfo();
        }
        // The null check keeps a repeat run from creating a second drawer or registering it twice
        // on the bus.
        if (parent.browser.slidingDrawer == null) {
            parent.browser.slidingDrawer = parent.browser.createSlidingDrawer();
            QEventBus.getEventBus().register(parent.browser.slidingDrawer);
        }
        QihooApplication.getInstance().getMessageHandler().init();
        QihooApplication.getInstance().getMessageHandler().start();
    }
}
