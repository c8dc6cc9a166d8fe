/*
 * Event that holds only its MainHeader; the byte constructor argument is ignored.
 */
package cn.renrira.msearch.view.card;

final class NavigationLoadedEvent {
	MainHeader owner;
    private NavigationLoadedEvent(MainHeader owner) {
    	this.owner = owner;
    }

    NavigationLoadedEvent(MainHeader owner, byte unused) {
    	this(owner);
    }

}
