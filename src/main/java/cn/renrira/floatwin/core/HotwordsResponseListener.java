/*
 * Turns the result of the hot-word HTTP request into a listener callback, falling back to
 * HotwordsManager's cached or default list whenever the request fails or returns nothing usable.
 */
package cn.renrira.floatwin.core;

import android.text.TextUtils;

import cn.renrira.floatwin.bean.NewsBean;
import cn.renrira.msearch.core.callback.ResponseCallback;

import java.util.List;

final class HotwordsResponseListener extends ResponseCallback {
    final HotwordsManager owner;

    HotwordsResponseListener(HotwordsManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String msg) {
        //请求失败，使用缓存
        List<NewsBean> cachedHotwords = owner.getHotwords();
        if (owner.listener != null) {
            owner.listener.newHotwrods(true, cachedHotwords);
        }
    }

    @Override
    public void onSuccess(Object o) {
        // An empty or unparseable body counts as a failure. A parsed list replaces the shared list
        // in place, the raw text is saved for later cold loads, and the listener gets fromCache
        // false.
        String t = (String) o;
        List<NewsBean> beans = null;
        if (TextUtils.isEmpty(t)) {
            beans = null;
        } else {
            beans = owner.parseHotwords(t);
        }
        if (beans == null) {
            List<NewsBean> cachedHotwords = owner.getHotwords();
            if (owner.listener != null) {
                owner.listener.newHotwrods(true, cachedHotwords);
            }
        } else {
            owner.hotwords.clear();
            owner.hotwords.addAll(beans);
            owner.prefs.edit().putString(owner.HOTS_JSON, t).commit();
            if (owner.listener != null) {
                owner.listener.newHotwrods(false, owner.hotwords);
            }
        }

    }

}
