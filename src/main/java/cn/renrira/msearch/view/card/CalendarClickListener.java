/*
 * Forwards a click to MainHeader.searchCalendar with the header it was built for.
 */
package cn.renrira.msearch.view.card;

import android.view.View;

//切换面板
final class CalendarClickListener implements View.OnClickListener {
	MainHeader owner;
    CalendarClickListener(MainHeader owner) {
    	this.owner = owner;
    }

	@Override
	public final void onClick(View v) {
		MainHeader.searchCalendar(owner);
	}
}
