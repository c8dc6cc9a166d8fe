/*
 * Holds a public text and an enabled flag, which starts false.
 */
package cn.renrira.floatwin.view;

/**
 * bean
 */
public final class FlaggedTextBean extends BaseBean {

	public String text;
	public boolean enabled;

	public FlaggedTextBean(String text) {
		this.text = text;
	}
}
