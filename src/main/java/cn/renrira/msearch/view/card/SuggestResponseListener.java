/*
 * Hands a non-empty recommendation response to owner.handleRecommend; an empty or null one is only
 * logged, with no state event and no request stop.
 */
package cn.renrira.msearch.view.card;

import android.text.TextUtils;

import cn.renrira.msearchpublic.util.Logger;

import com.android.volley.Response;

//推荐卡片请求回调
final class SuggestResponseListener implements Response.Listener<String> {
	HomeCardManager owner;
    SuggestResponseListener(HomeCardManager owner) {
    	this.owner = owner;
    }

    @Override
	public final void onResponse(String response) {
		if (!TextUtils.isEmpty(response)) {
			owner.handleRecommend(response);
		} else {
			Logger.logDebugWithTag("card", "requestSuggestCard error!!! empty response");
		}
	}
}
