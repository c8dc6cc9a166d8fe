/*
 * Re-filters the suggestion list on every edit of the search text, using the fragment's current
 * search mode and query flag.
 */
package cn.renrira.msearch.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

    final SearchFloatFragment fragment;

    SearchTextWatcher(SearchFloatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is trimmed first, so "  cat " filters as "cat" and input of only spaces filters
        // as an empty string.
        String newQuery = s.toString().trim();
        // The mode and flag are pushed to the adapter before filter() is called, so the filter run
        // uses the values current at this edit.
        fragment.suggestionAdapter.setSearchType(fragment.searchMode);
        fragment.suggestionAdapter.setHasQuery(fragment.hasQuery);

        fragment.suggestionAdapter.getFilter().filter(newQuery);
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
