/*
 * Gson TypeToken subclass that captures QihooWeatherInfo for deserialization and also holds its
 * MainHeader.
 */
package cn.renrira.msearch.view.card;

import cn.renrira.msearch._public.weather.QihooWeatherInfo;

import com.google.gson.reflect.TypeToken;

final class WeatherInfoTypeToken extends TypeToken<QihooWeatherInfo> {
	MainHeader owner;
    WeatherInfoTypeToken(MainHeader owner) {
    	this.owner = owner;
    }
}
