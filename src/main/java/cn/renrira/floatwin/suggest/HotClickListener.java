/*
 * Reports a hot-word tap to the adapter's listener together with hotKey. getView passes the item's
 * url as the query string. Nothing happens when the context is null.
 */
package cn.renrira.floatwin.suggest;

import android.view.View;

/**       
 * @Description: 热词列表点击监听器
 */
final class HotClickListener implements View.OnClickListener
{
	HotClickListener(SuggestAdapter adapter, String query)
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
            adapter.listener.onResult(this.query, this.adapter.hotKey);
        }
    }
}
