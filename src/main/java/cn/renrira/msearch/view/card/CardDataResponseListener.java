/*
 * Volley success callback for the home card request. It first clears the in-flight request. A
 * non-empty body goes to parseCardData; an empty or null one posts the same error-with-retry
 * LoadStateEvent that CardDataErrorListener posts.
 */
package cn.renrira.msearch.view.card;

import android.text.TextUtils;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearchpublic.util.Logger;

import com.android.volley.Response;

//首页卡片数据回调
final class CardDataResponseListener implements Response.Listener<String>{
	HomeCardManager owner;
	int count = 0;
	int position = 0;
	boolean append;
	
    /**
     * append, position and count are fixed when the request is made and passed through unchanged
     * to parseCardData, so each response is placed by its own request's values.
     */
    CardDataResponseListener(HomeCardManager owner, boolean append, int position, int count) {
    	this.owner = owner;
    	this.append = append;
    	this.position = position;
    	this.count = count;
    }
    
    @Override
	public final void onResponse(String response) {
		owner.stopCardRequest(false);
		if (!TextUtils.isEmpty(response)) {
			owner.parseCardData(response, append, position, count);
		} else {
			QEventBus.getEventBus(owner.homePageTag).post(new LoadStateEvent(owner, true, true));
			Logger.logDebugWithTag("card", "requestCardData error!!! empty response");
		}
	}
}
