/*
 * Refreshes the owning HotwordCard's hot words on any click through the static
 * HotwordCard.refreshHotwords.
 */
package cn.renrira.msearch.view.card;

import android.view.View;

final class CardClickListener implements View.OnClickListener {
	HotwordCard owner;
    CardClickListener(HotwordCard owner) {
    	this.owner = owner;
    }

	@Override
	public final void onClick(View v) {
        HotwordCard.refreshHotwords(owner);
    }
}
