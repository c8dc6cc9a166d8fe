/*
 * Handles taps on the channel grid. The more and shrink cells switch the adapter's mode, and any
 * other tap goes to the indicator's itemClickListener, if one is set.
 */
package cn.renrira.msearch.view.channelindicator;

import android.view.View;
import android.widget.AdapterView;

final class IndicatorItemClickListener implements AdapterView.OnItemClickListener
{
    final ChannelIndicator indicator;

    IndicatorItemClickListener(ChannelIndicator indicator)
    {
        this.indicator = indicator;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (indicator.adapter.isMoreItem(position))
        {
            indicator.adapter.expand();
        }
        else if (indicator.adapter.isShrinkItem(position))
        {
            indicator.adapter.collapse();
        }
        else
        {
            if (indicator.itemClickListener != null)
            {
                // Positions from the column count onward are reduced by one. With six columns,
                // expanded position 7 is reported as 6, the title index the adapter shows in that
                // cell.
                if (position < indicator.getNumColumns())
                {
                    indicator.itemClickListener.onItemClick(parent, view, position, id);
                } else
                {
                    indicator.itemClickListener.onItemClick(parent, view, position - 1, id);
                }
            }
        }

    }
}
