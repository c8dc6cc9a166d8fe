/*
 * Sends the history-changed broadcast through the adapter's context; DeleteClickListener posts it
 * 100 ms after deleting one saved query.
 */
package cn.renrira.floatwin.suggest;

import android.content.Intent;

final class DeleteBroadcastRunnable  implements Runnable
{
	DeleteBroadcastRunnable(DeleteClickListener listener)
    {
        deleteListener = listener;
    }

    final DeleteClickListener deleteListener;
 
    public final void run()
    {
        Intent intent = new Intent("cn.renrira.msearch.floatwin.history");
        deleteListener.adapter.context.sendBroadcast(intent);
    }
     
}
