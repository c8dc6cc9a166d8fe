/*
 * Sends the history-changed broadcast through the adapter's context; ClearClickListener posts it
 * 50 ms after clearing all saved queries.
 */
package cn.renrira.floatwin.suggest;

import android.content.Intent;

final class HistoryBroadcastRunnable  implements Runnable
{
	HistoryBroadcastRunnable(ClearClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    final ClearClickListener clickListener;
 
    public final void run()
    {
        Intent intent = new Intent("cn.renrira.msearch.floatwin.history");
        clickListener.adapter.context.sendBroadcast(intent);
    }
     
}
