package cn.renrira.msearch.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {

	SearchEditorActionListener(QuickSearchActivity quicksearchactivity) {
		activity = quicksearchactivity;
	}

	public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
		// 3 is EditorInfo.IME_ACTION_SEARCH. Returning false leaves the editor's default handling
		// in place.
		if(i == 3) {
			String s = activity.searchView.getText();
			activity.submitSearch(s);
		}
		return false;
	}

	final QuickSearchActivity activity;
}
