package cn.renrira.msearch.view.card;

final class MainHeaderRefC {
	MainHeader owner;
    /**
     * Holds its MainHeader owner; only this class can construct it.
     */
    private MainHeaderRefC(MainHeader owner) {
    	this.owner = owner;
    }

    MainHeaderRefC(MainHeader owner, byte unused) {
    	this(owner);
    }

}
