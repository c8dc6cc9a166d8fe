/*
 * Forwards a click on its view to the owning activity's onBackPressed, so the view acts like the
 * system back key.
 */
package cn.renrira.mshaking.sdk;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final ShakingLocalActivity shakingActivity;

    BackClickListener(ShakingLocalActivity activity) {
        this.shakingActivity = activity;
    }

    public final void onClick(View view) {
        this.shakingActivity.onBackPressed();
    }
}
