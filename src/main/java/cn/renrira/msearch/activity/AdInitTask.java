/*
 * Second startup step, run 500 ms after StartupTask begins: announces the browser as ready on the
 * event bus, sets up the player manager and ad patterns, then preloads the search and browser
 * fragments.
 */
package cn.renrira.msearch.activity;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.fragment.BrowserFragment;
import cn.renrira.msearch.fragment.SearchFloatFragment;
import cn.renrira.msearch.player.PlayerManager;

import utils.AdPattern;

final class AdInitTask implements Runnable {
    final StartupTask parent;

    AdInitTask(StartupTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // The ready event is posted first, so subscribers receive it before the player and ad
        // setup runs.
        QEventBus.getEventBus().post(new BrowserReadyEvent(parent.browser));
        PlayerManager.getInstance();
        PlayerManager.initSdk();
        PlayerManager.getInstance().attachActivity(parent.activity);
        AdPattern.get(parent.activity).initAdPatterns();
        parent.browser.preloadFragment(SearchFloatFragment.class);
        parent.browser.preloadFragment(BrowserFragment.class);
    }

}
