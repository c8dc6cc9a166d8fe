/*
 * Volley error callback for the home card request. It first clears the in-flight request with
 * stopCardRequest and logs the message. It then posts a LoadStateEvent with both error and retry
 * set on the home page's tagged event bus.
 */
package cn.renrira.msearch.view.card;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearchpublic.util.Logger;

import com.android.volley.Response;
import com.android.volley.VolleyError;

//首页卡片数据错误回调
final class CardDataErrorListener implements Response.ErrorListener{
	HomeCardManager owner;
    CardDataErrorListener(HomeCardManager owner) {
    	this.owner = owner;
    }
	
	@Override
	public final void onErrorResponse(VolleyError error) {
		owner.stopCardRequest(false);
		Logger.logDebugWithTag("card", "requestCardData error!!! " + error.getMessage());
		QEventBus.getEventBus(owner.homePageTag).post(new LoadStateEvent(owner, true, true));
	}
}
