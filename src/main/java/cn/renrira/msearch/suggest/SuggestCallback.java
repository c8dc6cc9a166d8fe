package cn.renrira.msearch.suggest;

import cn.renrira.msearch.view.tabsview.TabType;

/**
 * Receives the searches started from the suggestion list.
 */
public interface SuggestCallback {

    void search(String query, String selected, TabType selectedTabType);

    String getQuery();
}
