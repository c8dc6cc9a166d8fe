/*
 * Paste listener that shows the search view's search button each time onPaste fires.
 */
package cn.renrira.msearch.activity;

import cn.renrira.msearch.core.view.PasteListener;

final class SearchButtonVisibleCallback implements PasteListener {

	SearchButtonVisibleCallback(QuickSearchActivity quicksearchactivity) {
		activity = quicksearchactivity;
	}

	public final void onPaste() {
		activity.searchView.setSearchButtonVisiable(true);
	}

	final QuickSearchActivity activity;
}
