/*
 * Editor-action handler for the search field. It hides the keyboard on any action. Only for the
 * search action does it run the same home-or-result search as the search button.
 */
package cn.renrira.msearch.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.renrira.msearch.view.tabsview.TabType;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchFloatFragment fragment;

    SearchEditorActionListener(SearchFloatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // This runs before the action check, so Done, Next and every other action also close the
        // keyboard.
        fragment.toggleKeyboard(v, false);
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            if (fragment.getFragmentType() == HomePageFragment.class) {
                fragment.search(
                        fragment.searchView.getText(),
                        "msearch_app_index_input",
                        TabType.HOME
                );
            } else {
                fragment.search(
                        fragment.searchView.getText(),
                        "msearch_app_result_input",
                        TabType.OTHERS
                );
            }
        }
        // Returning false leaves the action unconsumed, so the TextView's default editor-action
        // handling still runs.
        return false;
    }
}
