/*
 * Sends and receives a broadcast, limited to this package, that asks the app to open a novel
 * in-app, carrying a uri and a download url. A random token is created once per process and
 * travels with each intent. The receiver drops intents without that token, so only senders in the
 * same process get a response.
 */
package cn.renrira.msearch.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.UUID;

public class BroadcastUtil {
	
	private static final String BC_TOKEN = UUID.randomUUID().toString();
	
	public interface INovelOpenInAppBc{
		void openInApp(String uri, String downloadUrl);
	}
	/**
	 * This is a non-static inner class, so creating it needs an enclosing BroadcastUtil instance.
	 */
	public class NovelOpenInAppBc{
		private final String action = "cn.qiooo.msearch.novel.openinapp.bc";
		private INovelOpenInAppBc callback;
		private BroadcastReceiver receiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equalsIgnoreCase(action) && callback != null
						&& BC_TOKEN.equals(intent.getStringExtra("bcToken"))){
					String uri = intent.getStringExtra("uri");
					String downloadUrl = intent.getStringExtra("downloadUrl");
					callback.openInApp(uri, downloadUrl);
				}
			}
		};
		
		public void broadcastNovelOpenInApp(Context con, String uri, String dowanloadUrl){
			Intent intent = new Intent(action);
			intent.putExtra("uri", uri);
			intent.putExtra("downloadUrl", dowanloadUrl);
			intent.putExtra("bcToken", BC_TOKEN);
			intent.setPackage(con.getPackageName());
			con.sendBroadcast(intent);
		}
		
		/**
		 * The callback is stored before registering. unRegisRecevier must then be called on the
		 * same context, because Android throws if the receiver is not registered.
		 */
		public void regisRecevier(Context con, INovelOpenInAppBc c){
			callback = c;
			IntentFilter f = new IntentFilter(action);
			con.registerReceiver(receiver, f);
		}
		public void unRegisRecevier(Context con){
			con.unregisterReceiver(receiver);
		}
	}

}
