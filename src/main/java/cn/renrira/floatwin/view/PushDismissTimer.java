package cn.renrira.floatwin.view;

import android.os.CountDownTimer;

/**
 * Counts down 6 s in 1 s steps. Only the finish acts, calling FloatIconView.dismissPushMessage.
 */
final class PushDismissTimer extends CountDownTimer {
    final FloatIconView owner;

    public PushDismissTimer(FloatIconView floaticonview, long l, long l1) {
        super(6000L, 1000L);
        owner = floaticonview;
    }

    public final void onFinish() {
        FloatIconView.dismissPushMessage(owner);
    }

    public final void onTick(long l) {}
}
