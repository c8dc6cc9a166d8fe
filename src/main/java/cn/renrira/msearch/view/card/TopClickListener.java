/*
 * Opens the top row's link, with the title1 click parameter added, through owner.openUrl, which
 * drops anything UrlUtil.isUrl rejects; data is what was bound when the listener was created.
 */
package cn.renrira.msearch.view.card;

import android.view.View;

import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.json.CardJsonData;

//点击top事件
final class TopClickListener implements View.OnClickListener {
	CardMode1 owner;
	CardJsonData data;
    TopClickListener(CardMode1 owner, CardJsonData data) {
    	this.owner = owner;
    	this.data = data;
    }

	@Override
	public final void onClick(View view) {
		// 添加参数
		String clickUrl = data.getTop_data().getUrl() + UrlCount.getCardClickParam(owner.cardId, "title", "title1");
		owner.openUrl(clickUrl);
	}
}
