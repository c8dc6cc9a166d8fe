package cn.renrira.msearch.view.card;

import android.view.View;

final class HeaderClickListener implements View.OnClickListener {
	MainHeader owner;
    HeaderClickListener(MainHeader owner) {
    	this.owner = owner;
    }

	@Override
	public final void onClick(View v) {
		// Delegates to changePanel; HeaderToggleListener calls togglePanel instead.
		MainHeader.searchWeather(owner);
	}
}
