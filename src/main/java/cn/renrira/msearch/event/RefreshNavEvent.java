/*
 * Event with one final int position, not range-checked here.
 */
package cn.renrira.msearch.event;

public final class RefreshNavEvent {
	public final int position;

	public RefreshNavEvent(int position) {
		this.position = position;
	}
}
