/*
 * Receives the connect and disconnect callbacks of a bound service and logs each one under the
 * "PluginManager" tag; the binder passed on connect is only logged against, not stored.
 */
package cn.renrira.msearch.plugin.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class PluginServiceConnection implements ServiceConnection {
    final PluginManager manager;

    PluginServiceConnection(PluginManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Log.i("PluginManager", "PluginMessageHandleService is disconnected");
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Log.i("PluginManager", "PluginMessageHandleService is Connected");
    }
}
