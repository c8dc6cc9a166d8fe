/*
 * Listens to the search box's editor actions; only the keyboard's search action acts, submitting
 * the box's current text through the owning window.
 */
package cn.renrira.floatwin.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final QuickSearchWindow owner;

    EditorActionListener(QuickSearchWindow quicksearchwindow) {
        owner = quicksearchwindow;
    }

    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // Returning false still lets the editor's default action handling run.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            owner.submitQuery(owner.searchEdit.getText());
        }
        return false;
    }
}
