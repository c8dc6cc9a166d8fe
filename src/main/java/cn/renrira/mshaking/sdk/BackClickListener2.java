package cn.renrira.mshaking.sdk;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener {
    final ShakingHomeActivity activity;

    BackClickListener2(ShakingHomeActivity activity) {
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
