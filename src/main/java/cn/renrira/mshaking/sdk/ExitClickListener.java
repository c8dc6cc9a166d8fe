/*
 * Exit button handler that asks the bound service to stop shaking and then closes the home
 * activity.
 */
package cn.renrira.mshaking.sdk;

import android.os.RemoteException;
import android.view.View;

import cn.renrira.msearchpublic.util.Logger;

final class ExitClickListener implements View.OnClickListener {
    final ShakingHomeActivity activity;

    ExitClickListener(ShakingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // If the service is not bound yet, the tap is ignored and the activity stays open.
        if (activity.serviceBinder != null) {
            try {
                activity.serviceBinder.stopShaking();
                activity.finish();
            } catch (RemoteException e) {
                Logger.logException(e);
            }
        }
    }
}
