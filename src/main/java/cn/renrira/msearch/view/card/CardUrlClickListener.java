/*
 * Opens one fixed item's link through CardMode1.openUrl, with a "title" click parameter for that
 * item appended.
 */
package cn.renrira.msearch.view.card;

import android.text.TextUtils;
import android.view.View;

import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.json.CardJsonItem;

final class CardUrlClickListener implements View.OnClickListener {
	final CardMode1 owner;

	final CardJsonItem item;

	final int position;

	CardUrlClickListener(CardMode1 cardMode1, CardJsonItem cardJsonItem, int i) {
		owner = cardMode1;
		item = cardJsonItem;
		position = i;

	}

	public final void onClick(View view) {
		// Clicks are ignored when the item's URL is null or empty.
		if (!TextUtils.isEmpty(this.item.getUrl())) {
			this.owner.openUrl(
					this.item.getUrl()
							+ UrlCount.getCardClickParam((this.owner).cardId,
									"title", "title"
											+ String.valueOf(this.position + 2)));
		}

	}
}
