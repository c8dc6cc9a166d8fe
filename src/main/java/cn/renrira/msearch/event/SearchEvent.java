/*
 * Event bundling a query, its source tag, and int search and tab types; the constructor sets all
 * four final fields and validates none.
 */
package cn.renrira.msearch.event;

public final class SearchEvent {
	public final String query;
	public final String src;
	public final int searchType;
	public final int tabType;

	public SearchEvent(String query, String src, int searchType, int tabType) {
		this.query = query;
		this.src = src;
		this.searchType = searchType;
		this.tabType = tabType;
	}
}
