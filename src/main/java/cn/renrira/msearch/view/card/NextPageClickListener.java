/*
 * Moves the CardModeTwoView pager forward by one virtual page on the title's refresh click.
 */
package cn.renrira.msearch.view.card;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {
	final CardModeTwoView owner;

	NextPageClickListener(CardModeTwoView cardModeTwoView) {
		owner = cardModeTwoView;

	}

	public final void onClick(View view) {
		// Nothing happens until the pager exists and bound data has at least one item.
		if (owner.pager != null && owner.data != null
				&& owner.data.getItems_data() != null
				&& owner.data.getItems_data().size() > 0) {
			// Wraps from the last virtual page back to 0. With 600 pages, page 599 goes to 0.
			if (owner.pager.getCurrentItem() + 1 >= owner.pageCount) {
				owner.pager.setCurrentItem(0);
			} else {
				owner.pager.setCurrentItem(owner.pager.getCurrentItem() + 1);
			}
		}
	}
}
