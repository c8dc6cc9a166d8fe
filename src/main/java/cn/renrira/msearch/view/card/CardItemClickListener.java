/*
 * Opens a list row's URL, with click-tracking parameters added, through
 * CardMode1ItemLayout.openUrl; an empty or null URL makes the click do nothing.
 */
package cn.renrira.msearch.view.card;

import android.text.TextUtils;
import android.view.View;

import cn.renrira.msearch._public.funccount.UrlCount;

final class CardItemClickListener implements View.OnClickListener {
	CardMode1ItemLayout owner;
	String url;
	String cardId;
	int index;
    CardItemClickListener(CardMode1ItemLayout owner, String url, String cardId, int index) {
    	this.owner = owner;
    	this.url = url;
    	this.cardId = cardId;
    	this.index = index;
    }

	@Override
	public final void onClick(View view) {
		if(!TextUtils.isEmpty(url) ){
    		// Row labels start at title2, so index 0 gives title2, because TopClickListener uses
    		// title1 for the top row.
    		CardMode1ItemLayout.openUrl(owner, url + UrlCount.getCardClickParam(cardId, "title", "title" + String.valueOf(index + 2)));
    	}
	}
}
