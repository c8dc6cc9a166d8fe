/*
 * Supplies the cells of a channel title grid that has a collapsed and an expanded mode. Collapsed,
 * it shows at most maxVisible cells, and the cell at maxVisible - 1 reads "more". Expanded, it
 * shows every title plus one extra cell: that same position reads "shrink", and every later title
 * moves one cell right. getView styles each cell from the same position checks. expand, collapse,
 * setTitles and setSelectedIndex refresh the grid through notifyDataSetChanged.
 */
package cn.renrira.msearch.view.channelindicator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.msearch.R;

import java.util.ArrayList;
import java.util.List;

public final class ChannelAdapter extends BaseAdapter {

    private List<String> titles = new ArrayList<String>();
    private int maxVisible = 6; // 默认显示数目
    /**
     * -2 matches no position, so nothing is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex = -2;

    private LayoutInflater inflater;
    private boolean expanded; // "更多"状态展开或收缩
    private Context context;

    public ChannelAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.expanded = false;
    }

    @Override
    public final int getCount() {
        // With maxVisible 6: 10 titles collapsed give 6 cells, 4 titles give 4 cells with no more
        // cell, and 10 titles expanded give 11 cells.
        if (expanded) {
            // 展开模式：全部标题 + "收起"
            return titles.size() + 1;
        } else {
            // 普通模式(最多 maxVisible 个格子，最后一格为"更多")
            return maxVisible > titles.size() ? titles.size() : maxVisible;
        }
    }

    @Override
    public final Object getItem(int position) {
        return getItemTitle(position);
    }

    private String getItemTitle(int position) {
        // Positions before maxVisible - 1 map straight to titles; later ones read titles[position
        // - 1], past the special cell. With maxVisible 6 expanded, position 5 is shrink and
        // position 6 shows titles[5].
        return isMoreItem(position) ? context.getResources().getString(R.string.more) : isShrinkItem(position) ? context
            .getResources().getString(R.string.shrink) : position < maxVisible - 1 ? titles.get(position)
            : titles.get(position - 1);
    }

    @Override
    public final long getItemId(int position) {
        // Returns the title count for every position, not a per-cell id.
        return titles.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.channe_indicator_adapter, null);
            holder = new ViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.img_arrow);
            holder.divider = convertView.findViewById(R.id.line);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (isMoreItem(position)) {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.arrowView.setBackgroundResource(R.drawable.ic_arrow_down);
        } else if (isShrinkItem(position)) {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.arrowView.setBackgroundResource(R.drawable.ic_arrow_up);
        } else {
            holder.arrowView.setVisibility(View.GONE);
        }

        // 设置标题
        holder.titleView.setText(getItemTitle(position));

        // 设置选中样式
        if (this.selectedIndex == position && !isMoreItem(position)) {
            // Reached only when the selected position is not the more cell, which never gets the
            // highlight.
            holder.titleView.setTextColor(context.getResources()
                    .getColor(R.color.searchtype_tab_focus_color));
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setTextColor(context.getResources()
                    .getColor(R.color.searchtype_tab_text_color));
            holder.divider.setVisibility(View.GONE);
        }
        return convertView;
    }

    public final void setTitles(List<String> titles) {
        // Keeps the given list itself rather than a copy, and getTitles returns that same list.
        this.titles = titles;
        notifyDataSetChanged();
    }

    public final void setSelectedIndex(int selectedIndex) {
        if (this.selectedIndex != selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }
    }

    public final List<String> getTitles() {
        return titles;
    }

    public final boolean isMoreItem(int position) {
        return !expanded & position == maxVisible - 1;
    }

    public final boolean isShrinkItem(int position) {
        return expanded && position == maxVisible - 1;
    }

    public final void expand() {
        // expand and collapse refresh only when the mode actually changes.
        if (!expanded) {
            expanded = true;
            notifyDataSetChanged();
        }
    }

    public final void collapse() {
        if (expanded) {
            expanded = false;
            notifyDataSetChanged();
        }
    }

    public final boolean isExpanded() {
        return expanded;
    }
}
