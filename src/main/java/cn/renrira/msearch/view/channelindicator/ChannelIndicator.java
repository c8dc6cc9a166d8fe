/*
 * Shows channel titles in a grid whose slot at the end of the first row holds a More or Shrink
 * toggle, and converts between grid slots and title indexes. ChannelIndicatorAdapter holds the
 * titles, the expanded flag and the highlighted slot. This layout inflates the grid and gives it
 * the adapter. A tap on the toggle expands or shrinks the grid, and a tap on a title goes, shifted
 * to a title index, to the listener set by setOnItemClicker. setCurrentTab does the reverse shift
 * and picks the state in which the tab is visible.
 */
package cn.renrira.msearch.view.channelindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.renrira.msearch.R;
import cn.renrira.msearch.view.NoScrollGridView;

import java.util.List;

public class ChannelIndicator extends LinearLayout {

    private ChannelIndicatorAdapter adapter;
    private NoScrollGridView gridView;
    /**
     * Receives taps on titles only, given as title indexes rather than grid slots; while null,
     * title taps are ignored.
     */
    private AdapterView.OnItemClickListener delegateOnItemClickListener = null;

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (adapter.isMoreButton(position)) {
                adapter.expand();

            } else if (adapter.isShrinkButton(position)) {
                adapter.shrink();

            } else {
                if (delegateOnItemClickListener != null) {
                    // Slot numColumns-1 is the toggle, so every slot after it is one ahead of its
                    // title: with 6 columns, slot 7 reports title 6.
                    if (position < getNumColumns()) {
                        delegateOnItemClickListener.onItemClick(parent, view, position, id);
                    } else {
                        delegateOnItemClickListener.onItemClick(parent, view, position - 1, id);
                    }
                }
            }
        }
    };

    public ChannelIndicator(Context context) {
        super(context);
        init(context);
    }

    public ChannelIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChannelIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init( Context context ) {
        inflate(getContext(), R.layout.channel_indicator, this);
        gridView = (NoScrollGridView) findViewById(R.id.custom_gridview);
        adapter = new ChannelIndicatorAdapter(context);
        gridView.setOnItemClickListener(onItemClickListener);
        gridView.setAdapter(adapter);
    }

    public void setTitles( List<String> titles ) {
        adapter.setTitle(titles);
    }

    /**
     * Set current selected tab position
     */
    public void setCurrentTab( int position ) {

        // A tab before the More slot in the first row fits the collapsed grid, and any later tab
        // needs the expanded grid to be visible.
        if ( getNumColumns() - 1 > position) {
            adapter.shrink();
        } else {
            adapter.expand();
        }

        // Inverse of the click shift: with 6 columns, title 4 stays at slot 4, while title 5 moves
        // to slot 6 to skip the toggle at slot 5.
        adapter.setCurrentTab(position < getNumColumns() - 1 ? position : position + 1);
    }

    /**
     * Returns the adapter's highlighted grid slot, not a title index, so from the toggle slot
     * onward it is one higher; -2 means nothing is highlighted.
     */
    public int GetCurrentTab() {
        return adapter.GetCurrentTab();
    }

    public void setOnItemClicker(AdapterView.OnItemClickListener onItemClickListener) {
        this.delegateOnItemClickListener = onItemClickListener;
    }

    public void shrink() {
        adapter.shrink();
    }

    public boolean isExpand() {
        return adapter.isExpand();
    }

    /**
     * Column number of grid layout
     */
    public int getNumColumns() {
        int numColumn = gridView.getNumColumnsCompat();
        // Values below 1 fall back to 6, the column count the adapter's one-argument constructor
        // uses, so the shifts here line up with the adapter's toggle slot.
        if ( numColumn < 1) {
            numColumn = 6;
        }

        return numColumn;
    }

    public List<String> getTitles() {
        return adapter.getTitles();
    }

    public void notifyDataSetChanged(){
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the highlight to -2 without refreshing the grid; call notifyDataSetChanged to show
     * the change.
     */
    public void setDefaultTab() {
        adapter.setDeaultTab();
    }
}
