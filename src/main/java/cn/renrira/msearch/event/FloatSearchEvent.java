/*
 * Event with final fields holding a query string and an int search type.
 */
package cn.renrira.msearch.event;

public final class FloatSearchEvent {
	public final String query;
	public final int searchType;

	public FloatSearchEvent(String query, int searchType) {
		this.query = query;
		this.searchType = searchType;
	}
}
