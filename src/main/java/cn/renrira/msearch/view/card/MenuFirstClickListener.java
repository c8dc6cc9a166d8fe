/*
 * Opens the first menu entry's link through CardModeMenuLayout.openUrl, with a click parameter
 * tagged "menu1" and the layout's card id appended. The list is read at click time, holds
 * CardJsonItem values, and needs at least one entry.
 */
package cn.renrira.msearch.view.card;

import android.view.View;

import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.json.CardJsonItem;

import java.util.ArrayList;

final class MenuFirstClickListener implements View.OnClickListener {
	final CardModeMenuLayout layout;

	final ArrayList items;

	MenuFirstClickListener(CardModeMenuLayout cardModeMenuLayout,
			ArrayList arraylist) {
		layout = cardModeMenuLayout;
		items = arraylist;

	}

	public final void onClick(View view) {
		CardModeMenuLayout.openUrl(this.layout,
				((CardJsonItem) items.get(0))
						.getUrl()
						+ UrlCount.getCardClickParam((this.layout).cardId , "menu",  "menu1"));
	}
}
