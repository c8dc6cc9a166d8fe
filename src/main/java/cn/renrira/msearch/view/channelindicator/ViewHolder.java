/*
 * Holds one channel cell's title, arrow and divider views, stored as the cell's tag so that
 * recycled cells skip the view lookups.
 */
package cn.renrira.msearch.view.channelindicator;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    TextView titleView;
    ImageView arrowView;
    View divider;

    final ChannelAdapter adapter;

    ViewHolder(ChannelAdapter adapter) {
        this.adapter = adapter;
    }
}
