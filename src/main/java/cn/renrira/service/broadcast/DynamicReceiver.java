/*
 * Turns screen-on and screen-off broadcasts into a start command for PushService. It reuses the
 * incoming intent, rewriting its action to the user-present command and adding a "switch" extra
 * that marks whether the screen came on. Any other action is logged and dropped.
 */
package cn.renrira.service.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.service.PushService;
import cn.renrira.service.uisetting.ActionCommand;
import cn.renrira.service.uisetting.BoolOption;

public class DynamicReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {

            String action = intent.getAction();
            Logger.logInfo("receive:" + action);
            boolean valid = false;
            boolean open = false;
            // SCREEN_ON sets both flags. SCREEN_OFF sets only valid, so open stays false and the
            // extra carries the label for false.
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                valid = true;
                open = true;
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                valid = true;
            }

            if (valid) {
                intent.setAction(ActionCommand.ACT_CMD_RECEIVE_USER_PRESENT
                        .getCommand());
                intent.putExtra("switch", BoolOption.fromBoolean(open).getLabel());
                intent.setClass(context, PushService.class);
                context.startService(intent);
            }

        }
    }
}
