/*
 * Forwards a click to refreshCard on the CardMode1 instance it was created for.
 */
package cn.renrira.msearch.view.card;

import android.view.View;

final class CardRefreshClickListener implements View.OnClickListener {
	final CardMode1 owner;

	CardRefreshClickListener(CardMode1 cardMode1) {
		owner = cardMode1;

	}

	public final void onClick(View view) {
		owner.refreshCard();

	}
}
