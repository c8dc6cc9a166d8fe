/*
 * Mutable visibility holder; the constructor argument overrides the true default.
 */
package cn.renrira.msearch.view.card;

public final class VisibilityFlag {
	public boolean visible = true;
	public VisibilityFlag(boolean visible) {
		this.visible = visible;
    }
}
