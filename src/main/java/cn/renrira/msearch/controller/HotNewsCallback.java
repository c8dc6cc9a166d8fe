/*
 * Handles the hot-news HTTP response for HotNewsCache. A body that parses replaces the cache's
 * list in place and is saved under HOTS_JSON. An empty or unparsable body, or a failed request,
 * falls back to getHotNews, which loads the stored or default list if the cache is empty.
 */
package cn.renrira.msearch.controller;

import android.text.TextUtils;

import cn.renrira.floatwin.bean.NewsBean;
import cn.renrira.msearch.core.request.ResponseCallback;

import java.util.List;

final class HotNewsCallback extends ResponseCallback {

	final HotNewsCache owner;

	HotNewsCallback(HotNewsCache owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(Object result) {
		// The cast requires the request to deliver its body as a String.
		String jsonString = (String) result;

		List<NewsBean> newses = null;
		if (!TextUtils.isEmpty(jsonString)) {
			newses = HotNewsCache.parseHotNews(jsonString);
		}

		if (newses == null) {
			List<NewsBean> hots = owner.getHotNews();
			if (owner.listener != null) {
				HotNewsListener currentListener = owner.listener;
			}
			return;
		}

		owner.hotNews.clear();
		owner.hotNews.addAll(newses);

		owner.prefs.edit().putString("HOTS_JSON", jsonString).commit();
		if (owner.listener != null) {
            HotNewsListener currentListener = owner.listener;
            List<NewsBean> finalHotNews= owner.hotNews;
		}
	}

	@Override
	public final void onFailure(Throwable error, int statusCode, String content) {
		List<NewsBean> hots = owner.getHotNews();
		if (owner.listener != null) {
			HotNewsListener currentListener = owner.listener;
		}
	}
}
