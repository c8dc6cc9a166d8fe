/*
 * Runs on the timer thread and posts an empty message to the activity's handler, so the handler's
 * work runs on the handler's own thread and not on the timer thread.
 */
package cn.renrira.msearch.activity;

import android.os.Message;

import java.util.TimerTask;

final class ClickResetTimerTask extends TimerTask {

    final SettingVersionActivity activity;
    ClickResetTimerTask(final SettingVersionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message message = new Message();
        activity.handler.sendMessage(message);
    }
}
