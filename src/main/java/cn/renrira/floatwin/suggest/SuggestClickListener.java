/*
 * Reports a tap on a suggestion row to the adapter's listener with the word and suggestKey; does
 * nothing when the context is null.
 */
package cn.renrira.floatwin.suggest;

import android.view.View;

final class SuggestClickListener
  implements View.OnClickListener
{
  SuggestClickListener(SuggestAdapter adapter, String query)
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
      adapter.listener.onResult(this.query, this.adapter.suggestKey);
    }
  }
}
