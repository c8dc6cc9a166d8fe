/*
 * Holds the clear-history row's label so that recycled rows skip findViewById.
 */
package cn.renrira.floatwin.suggest;

import android.widget.TextView;

final class CleanViewHolder { 
    TextView label;
    final SuggestAdapter adapter;

    CleanViewHolder(SuggestAdapter adapter) {
    	 this.adapter = adapter;
     }
}
