/*
 * Handles a tap the same way as the left message: any push timer is cancelled, the push is
 * reported opened and its link launched.
 */
package cn.renrira.floatwin.view;

import android.view.View;

final class RightMessageClickListener implements android.view.View.OnClickListener {
    final FloatIconView owner;

    RightMessageClickListener(FloatIconView floaticonview) {
        owner = floaticonview;
    }

    public final void onClick(View view) {
        if (owner.pushTimer != null) {
            owner.pushTimer.cancel();
        }
        FloatIconView.reportPushOpened(owner, true);
        owner.launchPushLink();
    }
}
