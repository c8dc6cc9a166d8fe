/*
 * Holds the fudu value for the motion code. When a move ends, it posts message 273 on the home
 * activity's handler with a 35 ms delay, and HomeHandler then updates the hint view.
 */
package cn.renrira.mshaking.sdk;

import cn.renrira.mshaking.sdk.opengl.motion.MovingStateListener;

final class FuduController implements MovingStateListener {
    final ShakingHomeActivity activity;
    /**
     * Starts at 0 and keeps whatever setFudu last stored, with no range check.
     */
    private int fudu;

    FuduController(ShakingHomeActivity activity) {
        fudu = 0;
        this.activity = activity;
    }

    @Override
    public void setFudu(final int fudu) {
        this.fudu = fudu;
    }

    @Override
    public int getFudu() {
        return fudu;
    }

    @Override
    public void onMoveEnd() {
        activity.handler.sendEmptyMessageDelayed(273, 35);
    }
}
