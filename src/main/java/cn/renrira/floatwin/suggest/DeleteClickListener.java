/*
 * Runs when a history row's delete button is tapped. Deletes that query from stored history,
 * removes the item at the position captured when getView bound the row, refreshes the list, and
 * then posts the history broadcast 100 ms later.
 */
package cn.renrira.floatwin.suggest;

import android.os.Handler;
import android.view.View;

import cn.renrira.msearchpublic.suggest.QueryHIstoryMgr;

final class DeleteClickListener
  implements View.OnClickListener
{
  DeleteClickListener(SuggestAdapter adapter, String query, int position)
  {
	  this.adapter = adapter;
	  this.query = query;
	  this.position = position;
  }
  
  final SuggestAdapter adapter;
  final String query;
  final int position;
  
  public final void onClick(View view){
	  QueryHIstoryMgr.DeleteQuery(this.adapter.context, query);
	  this.adapter.items.remove(this.position);
	  this.adapter.notifyDataSetChanged();
	  
      Handler handler = new Handler();
      handler.postDelayed(new DeleteBroadcastRunnable(this), 100);
  }
}
