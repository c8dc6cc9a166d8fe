package cn.renrira.msearch.view.card;

final class MainHeaderRefB {
	MainHeader owner;
    /**
     * Holds its MainHeader owner; only this class can construct it.
     */
    private MainHeaderRefB(MainHeader owner) {
    	this.owner = owner;
    }

    MainHeaderRefB(MainHeader owner, byte unused) {
    	this(owner);
    }

}
