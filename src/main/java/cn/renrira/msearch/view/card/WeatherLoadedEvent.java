/*
 * Event that holds only its MainHeader; the byte constructor argument is ignored.
 */
package cn.renrira.msearch.view.card;

final class WeatherLoadedEvent {
	MainHeader owner;
    private WeatherLoadedEvent(MainHeader owner) {
    	this.owner = owner;
    }

    WeatherLoadedEvent(MainHeader owner, byte unused) {
    	this(owner);
    }

}
