/*
 * When the configuration arrives, requests the configured default card ids, but only if the
 * manager has no cached ids and the configuration names a default.
 */
package cn.renrira.msearch.view.card;

import android.text.TextUtils;

import cn.renrira.msearch.json.HomeCardConf;

//默认首页配置加载完成通知
final class DefaultCardListener implements CardConfListener{
    HomeCardManager owner;
    DefaultCardListener(HomeCardManager owner) {
    	this.owner = owner;
    }
    @Override
	public final void onConfLoaded(HomeCardConf conf) {
		if (TextUtils.isEmpty(owner.cachedCardIds) && !TextUtils.isEmpty(conf.getDefaultCard())) {
			//获取的cardids为空时，使用默认卡槽id
			owner.requestCards(conf.getDefaultCard(), false, -1, -1, "");
		}
    }
}
