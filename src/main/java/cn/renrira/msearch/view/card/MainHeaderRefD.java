package cn.renrira.msearch.view.card;

final class MainHeaderRefD {
	MainHeader owner;
    /**
     * Holds its MainHeader owner; only this class can construct it.
     */
    private MainHeaderRefD(MainHeader owner) {
    	this.owner = owner;
    }

    MainHeaderRefD(MainHeader owner, byte unused) {
    	this(owner);
    }

}
