/*
 * On a tap, stops the owner's push timer if one is set, reports the push as opened and launches
 * its link.
 */
package cn.renrira.floatwin.view;

import android.view.View;

final class LeftMessageClickListener implements android.view.View.OnClickListener {
    final FloatIconView owner;

    LeftMessageClickListener(FloatIconView floaticonview) {
        owner = floaticonview;
    }

    public final void onClick(View view) {
        if(owner.pushTimer != null){
            owner.pushTimer.cancel();
        }
        FloatIconView.reportPushOpened(owner, true);
        owner.launchPushLink();
    }
}
