/*
 * Runnable whose only effect is to cancel the home activity's current toast.
 */
package cn.renrira.mshaking.sdk;

final class HomeRefreshTask implements Runnable {
    final ShakingHomeActivity activity;

    HomeRefreshTask(ShakingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cancelToast();
    }
}
