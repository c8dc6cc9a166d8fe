/*
 * Answers a shake by sending a local broadcast that asks the host app to load an image search
 * page. LocalBroadcastManager delivers it only to receivers registered in this app's process.
 */
package cn.renrira.mshaking.sdk.aidl;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

final class ImageSearchStub extends ShakingServiceStub {
	final ShakingService service;
	
	ImageSearchStub(ShakingService service) {
		this.service = service;
	}
	
	// Asks the host app to open the image search page.
	@Override
	public final void shake() {
		Intent intent = new Intent("msearch_action_start_url");
        intent.putExtra("extra_load_url", "http://m.image.so.com/?src=mso_app_card");
        intent.putExtra("extra_search_type", "Image");
        LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(intent);
	}
}
