/*
 * Forwards a click on the card title's refresh control to CardModeFourView.showNextItem, which
 * steps to the next item.
 */
package cn.renrira.msearch.view.card;

import android.view.View;

final class CardModeFourRefreshListener implements View.OnClickListener  {
	final CardModeFourView owner;

	CardModeFourRefreshListener(CardModeFourView cardModeFourView) {
		owner = cardModeFourView;
	}

	public final void onClick(View view) {
		owner.showNextItem();
	}
}
