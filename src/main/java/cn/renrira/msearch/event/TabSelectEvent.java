/*
 * Event with one final int position for the tab to select.
 */
package cn.renrira.msearch.event;

public final class TabSelectEvent {
	public final int position;

	public TabSelectEvent(int position) {
		this.position = position;
	}
}
