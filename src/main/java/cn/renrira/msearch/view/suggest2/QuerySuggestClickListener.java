/*
 * Runs a search for a tapped typed-input suggestion, either in the quick search activity or
 * through the adapter's callback with a source tag.
 */
package cn.renrira.msearch.view.suggest2;

import android.text.TextUtils;
import android.view.View;

import cn.renrira.msearch.activity.QuickSearchActivity;

/**
 * 下拉列表查询条目（点击后直接查询）
 *
 */
final class QuerySuggestClickListener implements View.OnClickListener {

  final SuggestAdapter adapter;
  final String query;

  public QuerySuggestClickListener(SuggestAdapter adapter, String query) {
    this.adapter = adapter;
    this.query = query;
  }

  @Override
  public void onClick(View arg0) {
    // In quick mode the cast below needs adapter.context to be a QuickSearchActivity.
    if (adapter.inQuickSearch) { // 快速搜索
      if (adapter.context != null) {
        ((QuickSearchActivity) adapter.context).doSearch(query);
      }
    } else if (adapter.suggestCallback != null) {
      String from;
      // The source tag separates taps on the start page, where the box is empty, from taps on a
      // result page.
      if (TextUtils.isEmpty(adapter.suggestCallback.getQuery())) {
        from = "msearch_app_index_sug";
      } else {
        from = "msearch_app_result_sug";
      }
      adapter.suggestCallback.search(query, from, adapter.tab);
    }
  }

}
