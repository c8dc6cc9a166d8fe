/*
 * Declares one refresh() callback, with no arguments or result, for implementers to define.
 */
package cn.renrira.msearch.view.card;

public interface Refreshable {
	void refresh();
}
