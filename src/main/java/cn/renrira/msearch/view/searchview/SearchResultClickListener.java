/*
 * Turns a tap on a search result row into a ResultClickEvent. The row position selects an entry of
 * the fragment's tabTypes, and UrlBuilder combines it with the fragment's current query into the
 * URL that is posted on the default event bus.
 */
package cn.renrira.msearch.view.searchview;

import android.view.View;
import android.widget.AdapterView;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.event.ResultClickEvent;
import cn.renrira.msearch.config.UrlBuilder;
import cn.renrira.msearch.view.tabsview.TabType;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final WebviewFragment fragment;

	SearchResultClickListener(WebviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// position must be a valid index into tabTypes, or the list lookup throws.
    	String url = UrlBuilder.buildSearchUrl(this.fragment.query, this.fragment.tabTypes.get(position), "msearch_app_result_type");
    	// The event carries TabType.OTHERS' ordinal whatever tab type the row mapped to.
    	QEventBus.getEventBus().post(new ResultClickEvent(url, TabType.OTHERS.ordinal()));
    }
}
