package cn.renrira.msearch.view.card;

final class MainHeaderRefA {
	MainHeader owner;
    /**
     * Holds its MainHeader owner; only this class can construct it.
     */
    private MainHeaderRefA(MainHeader owner) {
    	this.owner = owner;
    }

    MainHeaderRefA(MainHeader owner, byte unused) {
    	this(owner);
    }

}
