/*
 * Stores the remote shaking service handle on the home activity once binding completes, so that
 * click handlers such as the exit button can reach the service.
 */
package cn.renrira.mshaking.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.renrira.mshaking.sdk.aidl.ShakingServiceStub;

final class AidlServiceConnection implements ServiceConnection {
    final ShakingHomeActivity activity;

    AidlServiceConnection(ShakingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        // asInterface wraps the raw binder. ExitClickListener checks serviceBinder for null, so
        // its tap does nothing until this assignment has run.
        activity.serviceBinder = ShakingServiceStub.asInterface(service);
    }
}
