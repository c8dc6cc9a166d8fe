/*
 * Event that holds only its MainHeader; the byte constructor argument is ignored.
 */
package cn.renrira.msearch.view.card;

final class LoadNavigationEvent {
	MainHeader owner;
    private LoadNavigationEvent(MainHeader owner) {
    	this.owner = owner;
    }

    LoadNavigationEvent(MainHeader owner, byte unused) {
    	this(owner);
    }

}
