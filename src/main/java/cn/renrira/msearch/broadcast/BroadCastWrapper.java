/*
 * Groups two inner helpers for broadcasts. One sends and listens for a push-service bind action
 * and forwards its arrival to a BindListener. The other announces a finished download with the
 * DownloadBean attached. Both are inner classes, so an enclosing BroadCastWrapper instance is
 * needed to create either one.
 */
package cn.renrira.msearch.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.renrira.msearch.download.DownloadBean;

public class BroadCastWrapper {
	
	
	/**
	 * pushservice绑定消息及处理函数
	 * 
	 * 
	 */
	public class _PushServiceBindMessage {
		public static final String msgAct = "com.qihoo.pushservice.bind.uisetting";
		public BindListener callback = null;
		

		boolean bisRegister = false;

		
		public boolean broadcastBinderCallback(Context context){
			Intent intent = new Intent(msgAct);
			context.sendBroadcast(intent);
			
			
			return true;
			
		}
		
		 /**
		  * Must be called before broadcastBinderCallback, otherwise the receiver is not yet
		  * listening when the broadcast is sent.
		  */
		 public void RegisterWendaMsgReciver(Context context,BindListener call){
			 callback = call;
			 IntentFilter filter_dynamic = new IntentFilter();  
			 filter_dynamic.addAction(msgAct);  
			 context.registerReceiver(Receiver, filter_dynamic);
			 bisRegister = true;
   	 }
		 
		 public void UnRegisterWendaRecier(Context context){
			 // The flag keeps unregisterReceiver from being called on a receiver that is not
			 // registered, which Android rejects with an exception.
			 if(bisRegister){
				 context.unregisterReceiver(Receiver);
				 bisRegister = false;
			 }
		 
	 }
	 

		
		


		// 定义BroadcastReceiver
		private BroadcastReceiver Receiver = new BroadcastReceiver(){  
		    @Override  
		    public void onReceive(Context context, Intent intent) {    	    
		        if(intent.getAction().equals(msgAct)){
		        	if(callback != null) {
		        		callback.onsuccess();
		        	}
		        }
		 
		    }  
		    
		};  

	}
	
	public interface BindListener {
		public void onsuccess();
	}
	
	
	/**
	 * 下载任务成功后广播
	 * 
	 * 
	 */
	public class DownLoadMessage {

		//构造成功广播
		public void SendSucussMessage(Context cxt,DownloadBean idbean){
			Intent broadCastIntent = new Intent("brocast_download");
			// Limiting the broadcast to this package keeps it inside the app;
			// DownloadBrocastReceiver reads these same action and extra keys.
			broadCastIntent.setPackage(cxt.getPackageName());
			broadCastIntent.putExtra("conmmand_download", "success_download");
			broadCastIntent.putExtra("id_bean", idbean);
			cxt.sendBroadcast(broadCastIntent);

		}

	}
	
}
