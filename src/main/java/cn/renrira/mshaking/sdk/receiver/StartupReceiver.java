package cn.renrira.mshaking.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.renrira.mshaking.sdk.opengl.sprite.InstallationId;

/**
 * Receives the broadcast the Wantu card sends when it is shown ("cn.renrira.mshaking.sdk.receiver.
 * StartupReceiver"). Receiving it starts the SDK's process ahead of the Wantu screens, and the
 * installation id the SDK's requests carry is made ready there.
 */
public class StartupReceiver extends BroadcastReceiver {

    public static final String ACTION = "cn.renrira.mshaking.sdk.receiver.StartupReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION.equals(intent.getAction())) {
            InstallationId.getInstallationId(context.getApplicationContext());
        }
    }
}
