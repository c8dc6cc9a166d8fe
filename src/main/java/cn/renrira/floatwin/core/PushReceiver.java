package cn.renrira.floatwin.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.renrira.msearch._public._interface._IServiceSetting;

/**
 * Follows the screen for FloatWinManager: screen on brings the float window back as the settings
 * say (restore), screen off takes it down (stop). The receiver only works registered in code, so
 * register() adds it and FloatWinManager.destroy() removes it.
 */
final class PushReceiver {
    final Context context;
    final _IServiceSetting setting;
    final FloatWinManager manager;
    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String action = intent == null ? null : intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                manager.restore();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                manager.stop();
            }
        }
    };

    PushReceiver(Context context, _IServiceSetting setting, FloatWinManager manager) {
        this.context = context;
        this.setting = setting;
        this.manager = manager;
    }

    void register() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(receiver, filter);
    }
}
