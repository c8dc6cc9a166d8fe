/*
 * Forwards a click on its view to the held ShakingHomeActivity's onBackPressed; the listener keeps
 * that activity referenced for as long as it is kept.
 */
package cn.renrira.mshaking.sdk;

import android.view.View;

final class HomeBackClickListener implements View.OnClickListener {
    final ShakingHomeActivity activity;

    HomeBackClickListener(ShakingHomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Same path as the system back key.
     */
    @Override
    public void onClick(final View v) {
        activity.onBackPressed();
    }
}
