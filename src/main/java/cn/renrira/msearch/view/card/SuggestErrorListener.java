/*
 * Only logs recommendation request failures; unlike CardDataErrorListener, it posts no
 * LoadStateEvent and calls no stopCardRequest.
 */
package cn.renrira.msearch.view.card;

import cn.renrira.msearchpublic.util.Logger;

import com.android.volley.Response;
import com.android.volley.VolleyError;

//推荐卡片请求错误回调
final class SuggestErrorListener implements Response.ErrorListener{
	HomeCardManager owner;
    SuggestErrorListener(HomeCardManager owner) {
    	this.owner = owner;
    }
	@Override
	public final void onErrorResponse(VolleyError error) {
		Logger.logDebugWithTag("card", "requestSuggestCard error!!! " + error.getMessage());
	}
}
