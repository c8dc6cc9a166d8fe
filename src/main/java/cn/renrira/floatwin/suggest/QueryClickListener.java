/*
 * Reports a tap on a history row to the adapter's listener, passing the row's query and
 * historyKey; does nothing when the context is null.
 */
package cn.renrira.floatwin.suggest;

import android.view.View;

final class QueryClickListener
  implements View.OnClickListener
{
  QueryClickListener(SuggestAdapter adapter, String query)
  {
	  this.adapter = adapter;
	  this.query = query;
  }
  
  final SuggestAdapter adapter;
  final String query;
  
  public final void onClick(View view)
  {
    if (this.adapter.context != null)
    {
      adapter.listener.onResult(this.query, this.adapter.historyKey);
    }
  }
}
