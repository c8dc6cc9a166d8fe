/*
 * After 5 s sends message 1 to the owner's handler, but only when the config has no message sent
 * yet, the handler exists and no message 1 is already queued.
 */
package cn.renrira.floatwin.view;

import android.os.CountDownTimer;

import cn.renrira.floatwin.core.FloatConfigHolder;

final class SendMessageTimer extends CountDownTimer {
    final FloatIconView owner;

    public SendMessageTimer(FloatIconView owner, long timeLength, long countSteps) {
        super(5000L, 1000L);
        this.owner = owner;
    }

    public final void onFinish() {
        if(!FloatConfigHolder.getInstance(owner.context).config.getHasSendMessage() && owner.handler!= null && !owner.handler.hasMessages(1))
            owner.handler.sendEmptyMessage(1);
    }

    public final void onTick(long l) {}
}
