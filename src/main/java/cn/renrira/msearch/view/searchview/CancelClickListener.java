/*
 * Forwards cancel-button clicks to the listener stored on the search view; when none is set, the
 * click does nothing.
 */
package cn.renrira.msearch.view.searchview;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final QihooSearchView searchView;

    CancelClickListener(QihooSearchView paramQihooSearchView) {
        searchView = paramQihooSearchView;
    }

    public final void onClick(View v) {
        if (searchView.cancelClickListener != null) {
            searchView.cancelClickListener.onClick(v);
        }
    }
}
