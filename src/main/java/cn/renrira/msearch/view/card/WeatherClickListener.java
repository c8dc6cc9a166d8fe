/*
 * Forwards a click to MainHeader.searchWeather for the header it holds.
 */
package cn.renrira.msearch.view.card;

import android.view.View;

final class WeatherClickListener implements View.OnClickListener {
	MainHeader owner;
    WeatherClickListener(MainHeader owner) {
    	this.owner = owner;
    }

	@Override
	public final void onClick(View v) {
		MainHeader.searchWeather(owner);
	}
}
