/*
 * Submits the search view's current text when the keyboard's search action fires. Returning false
 * leaves the event unconsumed, so the editor's default handling still runs, and other actions are
 * ignored.
 */
package cn.renrira.msearch.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {

	SearchEditorActionListener(QuickSearchActivity quicksearchactivity) {
		activity = quicksearchactivity;
	}

	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId == EditorInfo.IME_ACTION_SEARCH) {
			String query = activity.searchView.getText();
			activity.submitSearch(query);
		}
		return false;
	}

	final QuickSearchActivity activity;
}
