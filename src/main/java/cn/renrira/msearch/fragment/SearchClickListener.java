/*
 * Search button handler that hides the keyboard and then runs a search with the search view's
 * current text. The source tag and tab type depend on which page the floating search sits over.
 */
package cn.renrira.msearch.fragment;

import android.view.View;

import cn.renrira.msearch.view.tabsview.TabType;

final class SearchClickListener implements View.OnClickListener {

    final SearchFloatFragment fragment;

    SearchClickListener(SearchFloatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.toggleKeyboard(v, false);

        // This is an exact Class comparison, so a subclass of HomePageFragment takes the else
        // branch, with the result-page tag and TabType.OTHERS.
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
}
