/*
 * Runs when the clear row is tapped: clears every saved query, empties the adapter's items,
 * refilters with an empty string to rebuild the default list, and then broadcasts the history
 * change 50 ms later.
 */
package cn.renrira.floatwin.suggest;

import android.os.Handler;
import android.view.View;

import cn.renrira.msearchpublic.suggest.QueryHIstoryMgr;

final class ClearClickListener
  implements View.OnClickListener
{
  final SuggestAdapter adapter;

  ClearClickListener(SuggestAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public final void onClick(View view)
  {
	 QueryHIstoryMgr.ClearAllQuery(this.adapter.context);
     adapter.items.clear();
     this.adapter.getFilter().filter("");
     
     Handler handler = new Handler();
     handler.postDelayed(new HistoryBroadcastRunnable(this), 50);
  }
}
