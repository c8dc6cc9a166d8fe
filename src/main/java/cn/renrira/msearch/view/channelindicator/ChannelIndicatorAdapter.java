/*
 * Feeds a grid of titles that keeps slot numColumn-1 for a toggle. Collapsed, it shows at most
 * numColumn slots with a More arrow in that slot. Expanded, it shows every title plus a Shrink
 * arrow there. Titles before the slot keep their own index, and titles after it sit one slot
 * later. Each setter that changes the titles, the expanded flag or the highlighted slot refreshes
 * the views.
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

public class ChannelIndicatorAdapter extends BaseAdapter {

    private List<String> titleList = new ArrayList<String>();

    private int numColumn = 6;
    /**
     * Highlighted grid slot; -2 matches no position, so nothing starts highlighted.
     */
    private int currentItem = -2;
    private Context context;
    private LayoutInflater inflater;
    private boolean isExpand;

    public ChannelIndicatorAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        isExpand = false;
    }

    public ChannelIndicatorAdapter(Context context, List<String> list, int numColumn) {
        this.context = context;
        this.titleList = list;
        this.numColumn = numColumn;
        this.inflater = LayoutInflater.from(context);

        // Starts collapsed only when the titles overflow one row.
        if (titleList.size() > numColumn) {
            isExpand = false;
        } else {
            isExpand = true;
        }
    }

    /**
     * Expanded adds one slot for the toggle, while collapsed caps at numColumn: with 6 columns, 10
     * titles give 6 slots and 5 titles give 5.
     */
    public int getCount() {
        return isExpand ? titleList.size() + 1 : (numColumn > titleList.size() ? titleList.size()
                : numColumn);
    }

    /**
     * With 6 columns, slot 3 is title 3, slot 5 is the toggle label, and in the expanded grid slot
     * 8 is title 7.
     */
    public String getItem(int position) {
        return isMoreButton(position) ? context.getResources().getString(R.string.more) : isShrinkButton(position) ? context.getResources().getString(R.string.shrink)
                : position < numColumn-1 ? titleList.get(position) : titleList.get(position-1);
    }

    public long getItemId(int position) {
        // Every slot gets the same id, the current title count.
        return titleList.size();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        // Recycled rows reuse the ViewHolder kept in their tag instead of looking up their
        // children again.
        if (convertView == null) {
            view = inflater.inflate(R.layout.channe_indicator_adapter, null);
            holder = new ViewHolder();
            holder.titleTxt = (TextView) view.findViewById(R.id.txt_title);
            holder.arrowImg = (ImageView) view.findViewById(R.id.img_arrow);
            holder.line = view.findViewById(R.id.line);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Each branch sets the arrow's visibility, because a recycled row may have shown a toggle
        // before.
        if (isMoreButton(position)) {
            holder.arrowImg.setVisibility(View.VISIBLE);
            holder.arrowImg.setBackgroundResource(R.drawable.ic_arrow_down);
        } else if (isShrinkButton(position)) {
            holder.arrowImg.setVisibility(View.VISIBLE);
            holder.arrowImg.setBackgroundResource(R.drawable.ic_arrow_up);
        } else {
            holder.arrowImg.setVisibility(View.GONE);
        }
        holder.titleTxt.setText(getItem(position));

        // The More slot is never highlighted, even when currentItem points at it.
        if (currentItem == position && !isMoreButton(position)) {
            holder.titleTxt.setTextColor(context.getResources().getColor(R.color.searchtype_tab_focus_color));
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.titleTxt.setTextColor(context.getResources().getColor(R.color.searchtype_tab_text_color));
            holder.line.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {

        TextView titleTxt;
        ImageView arrowImg;
        View line;

    }

    public void setTitle(List<String> titleList) {
        this.titleList = titleList;
        notifyDataSetChanged();
    }

    public void setCurrentTab(int current) {
        // Skips the refresh when the slot is unchanged.
        if (currentItem != current) {
            currentItem = current;
            notifyDataSetChanged();
        }
    }
    public  int GetCurrentTab(){
        return  currentItem;
    }

    public List<String> getTitles() {
        return titleList;
    }

    public void setDeaultTab(){
        // Unlike the other setters, this does not refresh the views.
        currentItem = -2;
    }

    public boolean isMoreButton(int position) {
        return !isExpand & position == numColumn - 1;
    }

    public boolean isShrinkButton(int position) {
        return isExpand ? position == numColumn-1 : false;
    }

    /**
     * Both toggles refresh only on a real change, so repeated calls do no extra work.
     */
    public void expand() {
        if (!isExpand) {
            isExpand = true;
            notifyDataSetChanged();
        }
    }

    public void shrink() {
        if (isExpand) {
            isExpand = false;
            notifyDataSetChanged();
        }
    }

    public boolean isExpand() {
        return isExpand;
    }
}
