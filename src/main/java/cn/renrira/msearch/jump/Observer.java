/*
 * Callback contract: update receives the Observable that changed plus any number of extra
 * arguments.
 */
package cn.renrira.msearch.jump;

/**
 * Observer
 */
public interface Observer {
	public void update (Observable observable, Object... args);
}
