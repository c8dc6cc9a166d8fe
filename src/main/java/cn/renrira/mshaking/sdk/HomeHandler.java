/*
 * Handler on the home activity that acts only on message 273, which FuduController posts after a
 * move. Every other message is ignored.
 */
package cn.renrira.mshaking.sdk;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HomeHandler extends Handler {
    final ShakingHomeActivity activity;

    HomeHandler(ShakingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            // sent by FuduController when a move ends
            case 273: {
                // The hint is hidden only if it exists, lifecycleState is 0, and either the list
                // is empty or getMinViewTop returns at most 0. For example, a top of 12 leaves the
                // hint as it is.
                if ((activity.surfaceView.hintView != null) && (activity.lifecycleState == 0)
                        && ((activity.homeList.isEmpty()) || (activity.getMinViewTop() <= 0))) {
                    activity.surfaceView.hintView.setVisibility(View.INVISIBLE);
                }
                // Runs whether or not the hint was hidden just above.
                activity.setHintVisible(true);

                break;
            }
            default: {
                break;
            }
        }
    }
}
