/*
 * Runs a search for a tapped hot-news row, either in the quick search activity or through the
 * adapter's callback with a source tag.
 */
package cn.renrira.msearch.view.suggest2;

import android.text.TextUtils;
import android.view.View;

import cn.renrira.msearch.activity.QuickSearchActivity;

/**
 * 热词点击监听器（点击后直接查询）
 *
 */
final class HotWordClickListener implements View.OnClickListener {

  final SuggestAdapter adapter;
  final String query;

  public HotWordClickListener(SuggestAdapter adapter, String encodedUrl) {
    this.adapter = adapter;
    this.query = encodedUrl;
  }

  @Override
  public void onClick(View arg0) {
    // Quick mode requires adapter.context to be a QuickSearchActivity for the cast below.
    if (adapter.inQuickSearch) { // 快速搜索
      if (adapter.context != null) {
        ((QuickSearchActivity) adapter.context).doSearch(query);
      }
    } else if (adapter.suggestCallback != null) {
      String from;
      // An empty box marks a tap on the start page; anything else marks a tap on a result page.
      if (TextUtils.isEmpty(adapter.suggestCallback.getQuery())) {
        from = "msearch_app_index_hot";
      } else {
        from = "msearch_app_result_hot";
      }
      adapter.suggestCallback.search(query, from, adapter.tab);
    }
  }

}
