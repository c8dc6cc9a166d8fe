/*
 * Forwards search-button clicks to the listener stored on the search view; when none is set, the
 * click is ignored.
 */
package cn.renrira.msearch.view.searchview;

import android.view.View;

final class SearchButtonClickListener implements View.OnClickListener {
    final QihooSearchView searchView;

    SearchButtonClickListener(QihooSearchView paramQihooSearchView) {
        searchView = paramQihooSearchView;
    }

    public final void onClick(View v) {
        if (searchView.searchClickListener != null) {
            searchView.searchClickListener.onClick(v);
        }
    }
}
