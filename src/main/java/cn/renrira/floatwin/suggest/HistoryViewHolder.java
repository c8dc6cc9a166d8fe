/*
 * Caches the title, delete button and icon views of a history row so that getView can rebind a
 * recycled view.
 */
package cn.renrira.floatwin.suggest;

import android.widget.ImageView;
import android.widget.TextView;

final class HistoryViewHolder {
	
    TextView title;
    ImageView deleteButton;
    ImageView icon;
    final SuggestAdapter adapter;

    HistoryViewHolder(SuggestAdapter adapter) {
    	this.adapter = adapter;
     }
}
