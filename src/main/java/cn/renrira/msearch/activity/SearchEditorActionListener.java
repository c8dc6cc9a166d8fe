package cn.renrira.msearch.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {

	SearchEditorActionListener(QuickSearchActivity quicksearchactivity) {
		activity = quicksearchactivity;
	}

	public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
		// Returning false leaves the editor's default handling in place.
		if(i == EditorInfo.IME_ACTION_SEARCH) {
			String s = activity.searchView.getText();
			activity.submitSearch(s);
		}
		return false;
	}

	final QuickSearchActivity activity;
}
