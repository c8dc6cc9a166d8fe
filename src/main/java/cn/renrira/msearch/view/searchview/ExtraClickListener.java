package cn.renrira.msearch.view.searchview;

import android.view.View;

final class ExtraClickListener implements View.OnClickListener {
    final QihooSearchView searchView;

    ExtraClickListener(QihooSearchView paramQihooSearchView) {
        searchView = paramQihooSearchView;
    }

    /**
     * Forwards the click to the cancel listener, and does nothing when none is set.
     */
    public final void onClick(View v) {
        if (searchView.cancelClickListener != null) {
            searchView.cancelClickListener.onClick(v);
        }
    }
}
