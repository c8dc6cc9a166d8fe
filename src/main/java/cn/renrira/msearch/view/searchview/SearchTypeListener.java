package cn.renrira.msearch.view.searchview;

/**
 * Receives one call per SearchType from SearchType.EnumAll, in declaration order.
 */
public interface SearchTypeListener {
    void onSearchType(SearchType searchType);
}
