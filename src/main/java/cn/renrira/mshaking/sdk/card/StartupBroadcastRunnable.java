/*
 * Posted 100 ms after the provider is built. It broadcasts through the Context rather than
 * LocalBroadcastManager, so receivers outside the local bus get it.
 */
package cn.renrira.mshaking.sdk.card;

import android.content.Intent;

import cn.renrira.msearch._public.config.AppConfig;

final class StartupBroadcastRunnable implements Runnable {
	final WantuCardProvider provider;
	
	StartupBroadcastRunnable(WantuCardProvider provider) {
		this.provider = provider;
	}
	
	@Override
	public final void run() {
		AppConfig.getContext().sendBroadcast(new Intent("cn.renrira.mshaking.sdk.receiver.StartupReceiver"));		
	}
}
