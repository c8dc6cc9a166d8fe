/*
 * Keeps each visited search type that is tab-visible and not native, adding it to the fragment's
 * tabTypes and its title to the given list at the same index.
 */
package cn.renrira.msearch.view.searchview;

import java.util.List;

final class TabTypeCollector implements SearchTypeListener {
    final WebviewFragment fragment;
    final List list;

    TabTypeCollector(WebviewFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    public final void onSearchType(SearchType searchType) {
        if (searchType.isTabVisible() && !searchType.IsNative()) {
            fragment.tabTypes.add(searchType);
            list.add(searchType.getTitle());
        }
    }
}
