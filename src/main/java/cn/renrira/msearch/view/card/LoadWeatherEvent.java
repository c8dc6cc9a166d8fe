/*
 * Event that holds only its MainHeader; the byte constructor argument is ignored.
 */
package cn.renrira.msearch.view.card;

final class LoadWeatherEvent {
	MainHeader owner;
    private LoadWeatherEvent(MainHeader owner) {
    	this.owner = owner;
    }

    LoadWeatherEvent(MainHeader owner, byte unused) {
    	this(owner);
    }

}
