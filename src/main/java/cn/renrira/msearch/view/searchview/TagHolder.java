/*
 * Mutable holder for a single tag string set at construction.
 */
package cn.renrira.msearch.view.searchview;

final class TagHolder {
	public String tag;

	public TagHolder(String tag) {
		this.tag = tag;
	}
}
