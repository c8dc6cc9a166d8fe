/*
 * Opens the second menu entry's link through CardModeMenuLayout.openUrl, with a click parameter
 * tagged "menu2" and the layout's card id appended. The list is read at click time, holds
 * CardJsonItem values, and needs at least two entries.
 */
package cn.renrira.msearch.view.card;

import android.view.View;

import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.json.CardJsonItem;

import java.util.ArrayList;

final class MenuSecondClickListener implements android.view.View.OnClickListener {
	final CardModeMenuLayout layout;

	final ArrayList items;

	MenuSecondClickListener(CardModeMenuLayout cardModeMenuLayout, ArrayList arraylist) {
		layout = cardModeMenuLayout;
		items = arraylist;

	}

	public final void onClick(View view) {
		CardModeMenuLayout.openUrl(this.layout,
				((CardJsonItem) items.get(1))
						.getUrl()
						+ UrlCount.getCardClickParam((this.layout).cardId ,
								"menu",  "menu2"));
	}
}
