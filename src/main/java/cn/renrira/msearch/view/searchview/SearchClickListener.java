/*
 * When a tab is current, posts a FloatSearchEvent carrying the result bar's text and the ordinal
 * of the tab fragment's search type.
 */
package cn.renrira.msearch.view.searchview;

import android.view.View;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.event.FloatSearchEvent;

final class SearchClickListener implements View.OnClickListener {
    final SearchBrowserView searchBrowser;

    SearchClickListener(SearchBrowserView searchBrowserView) {
        searchBrowser = searchBrowserView;
    }

    public final void onClick(View v) {
        if (searchBrowser.currentTab != null) {
            SearchType searchType = searchBrowser.currentTab.fragment.getSearchType();
            // A fragment with no type yet falls back to WebPage, so the event always gets a valid
            // ordinal.
            if (searchType == null) {
                searchType = SearchType.WebPage;
            }
            QEventBus.getEventBus().post(new FloatSearchEvent(searchBrowser.searchResultBar.getText(), searchType.ordinal()));
        }
    }
}
