/*
 * Builds the adapter's list on each filter call. For an empty query it yields a title row, the
 * stored history when AppConfig enables it, and up to newsLimit hot words. For a typed query it
 * fetches remote suggestions, puts up to maxHistoryMatches history entries first, then fills with
 * suggestions not already shown, up to historyLimit rows. performFiltering runs on Filter's worker
 * thread, and publishResults runs on the main thread, where it swaps the list into the adapter and
 * refreshes it.
 */
package cn.renrira.floatwin.suggest;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.Filter;

import cn.renrira.floatwin.StringRes;
import cn.renrira.floatwin.bean.NewsBean;
import cn.renrira.floatwin.core.HotwordsManager;
import cn.renrira.floatwin.view.BaseBean;
import cn.renrira.floatwin.view.FlaggedTextBean;
import cn.renrira.floatwin.view.NewsItem;
import cn.renrira.floatwin.view.SearchQuery;
import cn.renrira.floatwin.view.TextBean;
import cn.renrira.msearch._public.config.AppConfig;
import cn.renrira.msearchpublic.suggest.QueryHIstoryMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SuggestFilter  extends Filter
{
  SuggestFilter(SuggestAdapter adapter) {
	  super();
      this.adapter=adapter;
  }
  
  final SuggestAdapter adapter;
  
  protected final void publishResults(final CharSequence constraint, final Filter.FilterResults filterResults)
  {
    if (filterResults != null) {
      // Stores the constraint so that getView highlights the same text that produced these items.
      this.adapter.query = constraint == null ? "" : constraint.toString().trim();
      // An empty result clears the current list in place instead of replacing it.
      if (filterResults.count == 0) {
        this.adapter.items.clear();
      } else {
        this.adapter.items = ((List)filterResults.values);
      }
      this.adapter.notifyDataSetChanged();
    }
  }
  
  @SuppressLint("DefaultLocale")
  protected final Filter.FilterResults performFiltering(final CharSequence constraint)
  {
    Filter.FilterResults results = new Filter.FilterResults();
    List entries = new ArrayList();
    
    // constraint is dereferenced before the emptiness check, so a null constraint throws here. An
    // all-space constraint is not empty, so it goes to the fetch branch with a blank trimmed
    // query.
    String query = constraint.toString().trim();
    if (TextUtils.isEmpty(constraint)) {
      if (AppConfig.isEnabled()) {
        List history = QueryHIstoryMgr.GetQuery();
        if (history.size() > 0)
        {
        	// The title row comes first, followed by each stored query as a SearchQuery history
        	// row.
        	entries.add(new TextBean(adapter.context.getResources().getString(StringRes.quick_search)));
            Iterator historyIterator = history.iterator();
            while (historyIterator.hasNext())
            {
                String str = (String)historyIterator.next();
                entries.add(new SearchQuery(str));
            }
        }
      }
      
      // Adds the title row when history is disabled or empty.
      if(entries.size() <=0){
      	entries.add(new TextBean(adapter.context.getResources().getString(StringRes.quick_search)));
      }
      
     
      List newsList = HotwordsManager.getInstance(adapter.context).getHotwords();
      int i = 0;
      // j ends as min(newsLimit, hot-word count): with newsLimit 8 and 5 hot words, 5 rows are
      // added.
      int j = this.adapter.newsLimit;
      if (newsList.size() >= this.adapter.newsLimit){
        j = this.adapter.newsLimit;
      }else{
          j = newsList.size();
      }
          
      while (i < j)
      {
          NewsBean newsBean = (NewsBean)newsList.get(i);
          entries.add(new NewsItem(newsBean.titleString, newsBean.isNew, newsBean.urlString));
          i++;
      }
      results.count = entries.size();
      results.values = entries;
    } else {
	      // Blocks this worker thread until the network response or failure.
	      List candidates = SuggestFetcher.fetchSuggestions(query);
	      int upperLimit = 0;
	      int candidateCount = candidates.size();
	      // upperLimit = min(candidate count, historyLimit); with 10 candidates and a limit of 8
	      // it is 8, so later candidates are neither matched nor shown.
	      if (candidateCount < this.adapter.historyLimit){
	          upperLimit=candidateCount;
	      }else{
	          upperLimit=this.adapter.historyLimit;
	      }
	      
	      List historyList = QueryHIstoryMgr.GetQuery();
	      int size = historyList.size();
	      if (size > 0){ 
	          // Indexes into historyList in the order chosen, capped at maxHistoryMatches.
	          List matchedIndexes = new ArrayList();
	          // First pass: history entries equal, ignoring case, to one of the first upperLimit
	          // candidates. Each recorded match sets that candidate's enabled flag, and the final
	          // loop skips flagged candidates so the word is not listed twice.
	          int m = 0;
	          while (m < size)
	          {
	            int n = 0;
	            while (n < upperLimit)
	            {
	            	FlaggedTextBean candidate = (FlaggedTextBean)candidates.get(n);
	              if (((String)historyList.get(m)).equalsIgnoreCase(candidate.text))
	              {
	                if (matchedIndexes.size() < this.adapter.maxHistoryMatches)
	                {
	                  matchedIndexes.add(Integer.valueOf(m));
	                  candidate.enabled = true;
	                }
	                // Stops at the first equal candidate, whether or not the cap allowed recording
	                // it.
	                break;
	              }
	              n++;
	            }
	            if (matchedIndexes.size() == this.adapter.maxHistoryMatches) {
	              break;
	            }
	            m++;
	          }
	        
	          // Second pass, only while slots remain: history entries that contain the query as a
	          // case-insensitive substring, skipping indexes already taken. Example: query 'ab'
	          // with history ['xab', 'abc'] and no equal candidates gives indexes 0 and 1.
	          if (matchedIndexes.size() < this.adapter.maxHistoryMatches)
	          {
	              int k = 0;
	              while (k < size)
	              {
	                if (!matchedIndexes.contains(Integer.valueOf(k))) {
	                  if ((((String)historyList.get(k)).toLowerCase().contains(query.toLowerCase())) 
	                      ) {
	                    matchedIndexes.add(Integer.valueOf(k));
	                  }
	                  if (matchedIndexes.size() == this.adapter.maxHistoryMatches) {
	                    break;
	                  }
	                  
	                }
	                k++;
	              }
	            }
	          
	          Iterator matchIterator = matchedIndexes.iterator();
	          while (matchIterator.hasNext())
	          {
	              int index = ((Integer)matchIterator.next()).intValue();
	              // Matched history rows go first, built with the flag set so that getView colours
	              // and highlights them.
	              entries.add(new SearchQuery((String)historyList.get(index), true));
	          }
	        
	      }
	      // Final pass: appends the first upperLimit candidates not flagged by the first pass,
	      // stopping once entries, history rows included, reach historyLimit. With 2 history rows
	      // and a limit of 8, at most 6 suggestions follow.
	      if (!candidates.isEmpty()) {
	          int pos = 0;
	          int count=upperLimit;
	          while (pos < count)
	          {
	            if (!((FlaggedTextBean)candidates.get(pos)).enabled)
	            {
	            	entries.add((BaseBean)candidates.get(pos));
	              if (entries.size() >= this.adapter.historyLimit) {
	                break;
	              }
	            }
	            pos++;
	          }
	      }
      results.count = entries.size();
      results.values = entries;
      }
    return results;
  }
}
