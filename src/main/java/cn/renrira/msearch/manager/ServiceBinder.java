/*
 * Binds the given context to PushService with the UI-setting action and exposes the IUISetting
 * proxy. Binding is asynchronous: the proxy stays null until onServiceConnected stores it and
 * notifies the listener, and it is cleared on disconnect or unbind.
 */
package cn.renrira.msearch.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.broadcast.BroadCastWrapper;
import cn.renrira.service.PushService;
import cn.renrira.service.binder.IUISetting;
import cn.renrira.service.binder.Interface_define;

public class ServiceBinder {
	
	private IUISetting pushService = null;
	private BroadCastWrapper.BindListener mcallback=null;
	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			pushService = IUISetting.Stub.asInterface(binder);
			if(mcallback!=null)
			{
				mcallback.onsuccess();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			pushService = null;
		}
	};
	private Context mcontext=null;
	public ServiceBinder(Context context,BroadCastWrapper.BindListener mcall) {
		mcontext=context;
		mcallback=mcall;
		
	}
	
	public IUISetting GetServiceSetting()
	{
		return pushService;
	}
	
	public boolean BindToService() {
		if (mcontext == null) {
			return false;
		}
		Intent it = new Intent(QihooApplication.getInstance(), PushService.class);
		it.setAction(Interface_define.Binder_Action.ACT_UISETTING.getName());
		// True means only that the bind request was accepted; the proxy arrives later through the
		// connection callback.
		return mcontext.bindService(it, mServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	public boolean UnBindToService() {
		if (mcontext == null) {
			return false;
		}
		// The proxy is cleared here because an explicit unbind does not trigger
		// onServiceDisconnected.
		mcontext.unbindService(mServiceConnection);
		pushService = null;
		
		return true;
	}
	
	/**
	 * Reports whether a connected proxy is held, not whether a bind request was made.
	 */
	public boolean IsBinded(){
		if(pushService !=null){
			return true;
		}
		return false;
	}
	
}
