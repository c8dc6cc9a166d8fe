/*
 * Dialog button handler that clears the search view's history. The which argument is not checked,
 * so any button bound to this listener clears.
 */
package cn.renrira.msearch.fragment;

import android.content.DialogInterface;

final class ClearDialogClickListener implements DialogInterface.OnClickListener {

    final SearchFloatFragment fragment;

    ClearDialogClickListener(SearchFloatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.searchView.clearHistory();
    }
}
