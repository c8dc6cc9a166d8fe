/*
 * Handles the message sent when the tap timer runs out. It logs the tap count, turns on file
 * logging if enough taps were counted, then cancels the timer and resets the count.
 */
package cn.renrira.msearch.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearchpublic.util.Log;
import cn.renrira.msearchpublic.util.Logger;

final class DebugModeHandler extends Handler {

    final SettingVersionActivity activity;
    DebugModeHandler(final SettingVersionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        Logger.logWithTag("SettingVersionActivity", "click for " + activity.counter + " times");
        // Five or more quick taps turn on file logging
        if (activity.counter >= 5) {
            QihooApplication.getInstance();
            // The log file takes the current process name with colons replaced by hyphens, so a
            // process "a:b" writes to "a-b.log" in the fixed log directory.
            final String processName = QihooApplication.getInstance().getCurProcessName((Context) activity);
            Log.setLogFile(String.format("/sdcard/360search/log/%s.log", processName.replaceAll(":", "-")));
            Log.setLevel(1);
            Toast.makeText(activity.getApplicationContext(), "日志已开启调试模式", Toast.LENGTH_LONG).show();
        }
        // The timer is cancelled and the count zeroed whether or not debug mode was turned on, so
        // the next series of taps starts from scratch.
        activity.timer.cancel();
        activity.counter = 0;
        super.handleMessage(message);
    }
}
