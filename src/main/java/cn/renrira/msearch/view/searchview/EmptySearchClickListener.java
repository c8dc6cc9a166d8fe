/*
 * On click, posts a FloatSearchEvent with empty text and the ordinal of the current tab fragment's
 * search type; nothing happens when no tab is current.
 */
package cn.renrira.msearch.view.searchview;

import android.view.View;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.event.FloatSearchEvent;

final class EmptySearchClickListener implements View.OnClickListener {
    final SearchBrowserView searchBrowser;

    EmptySearchClickListener(SearchBrowserView searchBrowserView) {
        searchBrowser = searchBrowserView;
    }

    public final void onClick(View v) {
        if (searchBrowser.currentTab != null) {
            QEventBus.getEventBus().post(new FloatSearchEvent("", searchBrowser.currentTab.fragment.getSearchType().ordinal()));
        }
    }
}
