/*
 * Keeps the query and the suggestion list in step: each text change stores the trimmed search text
 * in activity.query and refilters the suggestion adapter, keeping the list visible.
 */
package cn.renrira.msearch.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {

	/**
	 * Private; instances come through the two-argument constructor below.
	 */
	private SearchTextWatcher(QuickSearchActivity quicksearchactivity) {
		activity = quicksearchactivity;
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.query = activity.searchView.getText().trim();
		// Both branches keep the list visible. Blank input filters with
		// an empty string, e.g. '  ' gives ''.
		if(TextUtils.isEmpty(activity.query.trim())) {
			activity.suggestionList.setVisibility(View.VISIBLE);
			activity.suggestionAdapter.getFilter().filter("");
		} else {
			activity.suggestionList.setVisibility(View.VISIBLE);
			activity.suggestionAdapter.getFilter().filter(activity.query);
		}
	}

	final QuickSearchActivity activity;

	/**
	 * byte0 is ignored; this only forwards to the private constructor.
	 */
	SearchTextWatcher(QuickSearchActivity quicksearchactivity, byte byte0) {
		this(quicksearchactivity);
	}
}
