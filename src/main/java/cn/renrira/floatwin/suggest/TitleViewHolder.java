/*
 * Caches the title text and settings button of the list's title row for reuse by getView.
 */
package cn.renrira.floatwin.suggest;

import android.widget.ImageView;
import android.widget.TextView;

final class TitleViewHolder { 
    TextView title;
    ImageView settingsButton;
    final SuggestAdapter adapter;

    TitleViewHolder(SuggestAdapter adapter) {
    	 this.adapter = adapter;
     }
}
