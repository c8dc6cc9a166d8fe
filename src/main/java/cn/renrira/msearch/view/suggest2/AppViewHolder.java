/*
 * Keeps the title, description, icon and button views of one app suggestion row, together with the
 * SuggestAdapter that owns it.
 */
package cn.renrira.msearch.view.suggest2;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder {
	
	TextView title;
	TextView description;
	ImageView icon;
	Button button;
	final SuggestAdapter adapter;
	
	AppViewHolder(SuggestAdapter adapter) {
		this.adapter = adapter;
	}
}
