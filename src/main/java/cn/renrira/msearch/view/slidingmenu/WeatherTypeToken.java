/*
 * Gson TypeToken subclass that captures QihooWeatherInfo as its type; it only stores the drawer
 * reference.
 */
package cn.renrira.msearch.view.slidingmenu;

import cn.renrira.msearch._public.weather.QihooWeatherInfo;

import com.google.gson.reflect.TypeToken;

final class WeatherTypeToken extends TypeToken<QihooWeatherInfo> {
	final SlidingDrawer drawer;

	WeatherTypeToken(SlidingDrawer drawer) {
		this.drawer = drawer;
    }
}
