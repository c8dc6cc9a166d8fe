package cn.renrira.msearch.jump;

/**
 * Observer
 */
public interface Observer2 {
	public void update (Observable observable, Object... args);
}
