/*
 * Runnable that hides the home activity's new-items badge with GONE, so the badge also gives up
 * its layout space.
 */
package cn.renrira.mshaking.sdk;

import android.view.View;

final class HideViewTask implements Runnable {
    final ShakingHomeActivity activity;

    HideViewTask(ShakingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshNewBadge.setVisibility(View.GONE);
    }
}
