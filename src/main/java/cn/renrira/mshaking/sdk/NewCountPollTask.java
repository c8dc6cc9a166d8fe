/*
 * Polls for a new-item count. It cancels any running fetch, builds the count URL from the list the
 * user is viewing, starts a new CountFetchTask, and reschedules resumeTask for two minutes later.
 */
package cn.renrira.mshaking.sdk;

import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.mshaking.sdk.model.ShakingConstants;

final class NewCountPollTask implements Runnable {
    final ShakingHomeActivity activity;

    NewCountPollTask(ShakingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // scrollTracker holds the single in-flight fetch. The old task is cancelled, with
        // interruption allowed, before it is replaced.
        if (activity.scrollTracker != null) {
            activity.scrollTracker.cancel(true);
        }

        String url = ShakingConstants.getZoneBaseUrlNewCount();

        try {
            // For example, with base URL U the home list requests U&since_id=S, using the since id
            // for -1. The other list requests U&since_id=S&uid=L, where L is lastShownId.
            if (activity.isHomeListActive) {
                url = String.format("%1$s&since_id=%2$s", url, activity.homeAdapter.getSinceId(-1));
            } else {
                url = String.format("%1$s&since_id=%2$s&uid=%3$s", url,
                        activity.homeAdapter.getSinceId(activity.lastShownId), activity.lastShownId);
            }

            activity.scrollTracker = new CountFetchTask(activity);
            activity.scrollTracker.execute(url);
        } catch (Exception e) {
            Logger.logException(e);
        }

        // 120000 ms is two minutes. The delay is posted on every run, so the cycle keeps going for
        // as long as resumeTask leads back here.
        activity.handler.postDelayed(activity.resumeTask, 120000);
    }

}
