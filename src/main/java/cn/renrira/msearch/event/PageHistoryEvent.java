/*
 * Event holding a page title and URL pair in final fields.
 */
package cn.renrira.msearch.event;

public final class PageHistoryEvent {
	public final String title;
	public final String url;

	public PageHistoryEvent(String title, String url) {
		this.title = title;
		this.url = url;
	}
}
