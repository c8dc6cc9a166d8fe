package cn.renrira.msearch.view.card;

import android.view.View;

//切换面板
final class HeaderToggleListener implements View.OnClickListener {
	MainHeader owner;
    HeaderToggleListener(MainHeader owner) {
    	this.owner = owner;
    }

	@Override
	public final void onClick(View v) {
		// Delegates every click to the owner's togglePanel.
		MainHeader.searchCalendar(owner);
	}
}
