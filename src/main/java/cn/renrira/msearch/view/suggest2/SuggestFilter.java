/*
 * Builds the suggestion list off the UI thread and hands it to SuggestAdapter. With an empty box
 * the list holds all saved history queries, then hot news when the news conditions allow. With
 * text it holds up to maxHistoryCount matching history rows, then remote suggestions, then
 * optional app, contact and SMS sections, each under a title row. publishResults swaps the list
 * into the adapter and refreshes it.
 */
package cn.renrira.msearch.view.suggest2;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.Filter;

import cn.renrira.floatwin.bean.NewsBean;
import cn.renrira.floatwin.suggest.SuggestFetcher;
import cn.renrira.floatwin.view.BaseBean;
import cn.renrira.floatwin.view.FlaggedTextBean;
import cn.renrira.floatwin.view.NewsItem;
import cn.renrira.floatwin.view.SearchQuery;
import cn.renrira.floatwin.view.TextBean;
import cn.renrira.msearch.R;
import cn.renrira.msearch.config.AppPreferences;
import cn.renrira.msearch.core.search.AppSearch;
import cn.renrira.msearch.core.search.ContactSearch;
import cn.renrira.msearch.core.search.SmsSearch;
import cn.renrira.msearch.core.cache.model.AppInfo;
import cn.renrira.msearch.core.cache.model.CacheEntry;
import cn.renrira.msearch.core.cache.model.CacheItem;
import cn.renrira.msearch.controller.HotNewsCache;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearch.view.suggest.AppItem;
import cn.renrira.msearch.view.suggest.ContactItem;
import cn.renrira.msearch.view.suggest.SmsItem;
import cn.renrira.msearchpublic.suggest.QueryHIstoryMgr;
import cn.renrira.msearchpublic.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * performFiltering runs on the Filter worker thread and publishResults on the UI thread.
 * adapter.query is written with the results, on the UI thread.
 */
final class SuggestFilter extends Filter {

  final SuggestAdapter adapter;

  SuggestFilter(SuggestAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  protected void publishResults(CharSequence prefix, FilterResults results) {
    // A null prefix becomes empty, and this trimmed text is what getView highlights.
    adapter.query = prefix == null ? "" : prefix.toString().trim();
    if (results != null && results.count != 0) {
      if (adapter.items != null) {
        // The adapter takes the result list itself rather than a copy.
        adapter.items = (List<BaseBean>) results.values;
      }
    } else if (adapter.items != null) { // 搜索为空时
      // An empty result clears the current list in place, so stale rows disappear.
      adapter.items.clear();
    }
    adapter.notifyDataSetChanged();
  }

  @SuppressLint("DefaultLocale")
  @Override
  protected FilterResults performFiltering(CharSequence prefix) {
    FilterResults results = new FilterResults();

    List<BaseBean> values = new ArrayList<BaseBean>();

    String q = prefix.toString().trim();
    if (TextUtils.isEmpty(prefix)) { // 用户当前状态为显示历史纪录
      // Every saved query is listed, unfiltered and in stored order.
      List<String> queries = QueryHIstoryMgr.GetQuery();
      if (queries.size() > 0) {
        for (String query : queries) {
          values.add(new SearchQuery(query));
        }
      }

      if (adapter.newsEnabled) {
        // && binds tighter than ||, so news shows when quick mode is on, newsDisabled is true, or
        // searchType is WebPage, News or Others. A null searchType fails only the last clause.
        boolean isWebPageTab = (adapter.inQuickSearch || adapter.newsDisabled)
            || (adapter.searchType != null)
                && (adapter.searchType == SearchType.WebPage
                    || adapter.searchType == SearchType.News
                    || adapter.searchType == SearchType.Others);
        // 快速搜索、或处于网页/新闻/其他搜索类型时显示热点新闻
        if (isWebPageTab) {
          List<NewsBean> news = HotNewsCache.getInstance(adapter.context)
              .getHotNews();
          // Hot news whose urlString equals a saved query is dropped first, so the same query does
          // not appear twice.
          news = adapter.removeDuplicates(queries, news);
          // The cap applies after duplicates are removed; for example, 10 news items with 1
          // duplicate leave 9, and 8 of them are shown.
          int size = news.size() < adapter.maxNewsCount ? news
              .size() : adapter.maxNewsCount;
          for (int i = 0; i < size; i++) {
            NewsBean item = news.get(i);
            NewsItem nerItem = new NewsItem(item.titleString, item.isNew, item.urlString);
            values.add(nerItem);
          }
        }
      }
      results.count = values.size();
      results.values = values;
      return results;
    } else { // 用户当前状态为输入下拉列表
      List<BaseBean> suggestions = SuggestFetcher
          .fetchSuggestions(q);
      // maxApps bounds the suggestions scanned, both for history matching and for adding. Each
      // suggestion is cast to FlaggedTextBean, so fetchSuggestions must return only those.
      int maxApps = suggestions.size() < adapter.maxAppCount ? suggestions.size()
          : adapter.maxAppCount;

      List<String> queries = QueryHIstoryMgr.GetQuery();
      int len = queries.size();
      if (len > 0) {
        List<Integer> matched = new ArrayList<Integer>();
        // Pass one, in history order, takes queries equal to a scanned suggestion, ignoring case.
        // It flags that suggestion so it is not listed twice, and it stops at maxHistoryCount.
        for (int i = 0; i < len; i++) { // 优先匹配历史,标明，置顶
          for (int j = 0; j < maxApps; j++) {
            FlaggedTextBean textBean = (FlaggedTextBean) suggestions.get(j);
            if (queries.get(i).equalsIgnoreCase(textBean.text)) {
              if (matched.size() < adapter.maxHistoryCount) {
                matched.add(i);
                textBean.enabled = true; // 标明
              }
              break;
            }
          }
          if (matched.size() == adapter.maxHistoryCount) {
            break;
          }
        }
        // Pass two fills the remaining slots with unmatched queries that contain the typed text,
        // ignoring case. Example: typed "Ab", history ["abc", "xab", "zz"] and suggestion "abc":
        // pass one takes "abc", pass two takes "xab", and the cap of 2 is reached.
        if (matched.size() < adapter.maxHistoryCount) { // 接下来匹配子串
          for (int i = 0; i < len; i++) {
            if (!matched.contains(i)) {
              if (queries.get(i).toLowerCase()
                  .contains(q.toLowerCase())) {
                matched.add(i);
              }
              if (matched.size() == adapter.maxHistoryCount) {
                break;
              }
            }
          }
        }

        for (int i : matched) {
          SearchQuery item = new SearchQuery(queries.get(i), true);
          values.add(item);
        }
      }

      if (!suggestions.isEmpty()) {
        for (int i = 0; i < maxApps; i++) {
          // Flagged suggestions are skipped because a history row already shows them. The size
          // test counts history rows too, so with 2 of them at most 6 suggestions are added under
          // the default cap of 8.
          if (!((FlaggedTextBean) suggestions.get(i)).enabled) {
            values.add(suggestions.get(i));
            if (values.size() >= adapter.maxAppCount) {
              break;
            }
          }
        }
      }

      // The timer only feeds the info logs written after the app and contact sections.
      long before = System.currentTimeMillis();
      if (AppPreferences.isLocalAppSearchEnabled()) {
        // Each local section logs and swallows its own exception, so one failing source leaves the
        // other sections and the remote results in place.
        try {
          List<AppInfo> list = AppSearch.searchApps(adapter.context,
              q);
          if (list.size() > 0) {
            // A title row, view type 0 in the adapter, is added only when the section has hits.
            values.add(new TextBean(adapter.context.getResources()
                .getString(R.string.msearch_widget_application)));
            for (AppInfo item : list) {
              values.add(new AppItem(item));
            }
          }
        } catch (Exception e) {
          Logger.logException(e);
        }
        long now = System.currentTimeMillis();
        Logger.logInfo("app time = " + (now - before));
        before = System.currentTimeMillis();
      }
      
      // 不是快速搜索则添加联系人和短信的结果
      if (AppPreferences.isLocalContactSearchEnabled() && !adapter.inQuickSearch) {
        try {
          List<CacheItem> list = ContactSearch.searchContacts(adapter.context,
              q);
          if (list.size() > 0) {
            values.add(new TextBean(adapter.context.getResources()
                .getString(R.string.msearch_contact)));
            for (CacheItem item : list) {
              values.add(new ContactItem(item));
            }
          }
        } catch (Exception e) {
          Logger.logException(e);
        }
        long now = System.currentTimeMillis();
        Logger.logInfo("contact time = " + (now - before));
        before = System.currentTimeMillis();
      }

      if (AppPreferences.isLocalSmsSearchEnabled() && !adapter.inQuickSearch) {
        try {
          List<CacheEntry> list = SmsSearch.searchSms(adapter.context,
              q);
          if (list.size() > 0) {
            values.add(new TextBean(adapter.context.getResources()
                .getString(R.string.msearch_sms)));
            for (CacheEntry item : list) {
              values.add(new SmsItem(item));
            }
          }
        } catch (Exception e) {
          Logger.logException(e);
        }
      }
    }
    results.count = values.size();
    results.values = values;
    return results;
  }

}
