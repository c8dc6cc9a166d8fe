/*
 * Caches the title and icon views of a suggestion or hot-word row for reuse by getView.
 */
package cn.renrira.floatwin.suggest;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder
{
  TextView title;
  ImageView icon;
  final SuggestAdapter adapter;
  
  ItemViewHolder(SuggestAdapter adapter)
  {
	  this.adapter = adapter;
  }
}
