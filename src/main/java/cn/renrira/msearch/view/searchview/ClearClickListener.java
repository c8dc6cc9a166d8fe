/*
 * Handles the clear button: a listener stored on the search view replaces the default, which
 * empties the search field and gives it focus again.
 */
package cn.renrira.msearch.view.searchview;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    final QihooSearchView searchView;

    ClearClickListener(QihooSearchView paramQihooSearchView) {
        searchView = paramQihooSearchView;
    }

    public final void onClick(View v) {
        if (searchView.cleanClickListener != null) {
            searchView.cleanClickListener.onClick(v);
            return;
        }
        searchView.searchEdit.setText("");
        searchView.searchEdit.requestFocus();
    }
}
