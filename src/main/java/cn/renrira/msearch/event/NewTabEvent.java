/*
 * Event whose single final field is the URL for a new tab.
 */
package cn.renrira.msearch.event;

public final class NewTabEvent {
	public final String url;

	public NewTabEvent(String url) {
		this.url = url;
	}
}
