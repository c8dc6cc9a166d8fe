/*
 * Marks the home activity as auto-refreshing and its touch as not idle, then queues resumeTask on
 * the activity's handler to run 30000 ms (30 seconds) later.
 */
package cn.renrira.mshaking.sdk;

final class AutoRefreshTask implements Runnable {
    final ShakingHomeActivity activity;

    AutoRefreshTask(ShakingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setAutoRefreshing(true);
        activity.setTouchIdle(false);
        activity.handler.postDelayed(activity.resumeTask, 30000);
    }
}
