/*
 * Event pairing a view with a fullScreen flag, both final and set once.
 */
package cn.renrira.msearch.event;

import android.view.View;

public final class FullScreenEvent {
	public final View view;
	public final boolean fullScreen;

	public FullScreenEvent(View view, boolean fullScreen) {
		this.view = view;
		this.fullScreen = fullScreen;
	}
}
