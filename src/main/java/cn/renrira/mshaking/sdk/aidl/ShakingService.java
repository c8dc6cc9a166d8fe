/*
 * Bound service whose IShaking binder has one call, findPics. That call turns a remote request
 * into a local broadcast asking the app to load a fixed image-gallery address with search type
 * "Image". The bindService and unbindService overrides only pass the call to the superclass.
 */
package cn.renrira.mshaking.sdk.aidl;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import cn.renrira.msearchpublic.constant.BroadCastConstant;

public class ShakingService extends Service {
	IShaking.Stub stub = new IShaking.Stub() {
        @Override
        public void findPics() throws RemoteException {
            Intent intent = new Intent(BroadCastConstant.ACTION_START_LOAD_URL);
            intent.putExtra(BroadCastConstant.EXTRA_LOAD_URL, "http://m.gallery.example/?src=mso_app_card");
            intent.putExtra(BroadCastConstant.EXTRA_SEARCH_TYPE, "Image");
            // LocalBroadcastManager delivers only to receivers registered with it in this process,
            // not to other apps.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    };

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return super.bindService(service, conn, flags);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return stub;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }
}
