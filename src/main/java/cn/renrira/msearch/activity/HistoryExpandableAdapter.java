/*
 * Feeds the history screen's expandable list from the HistoryActivity state. Group titles come
 * from groupTitles, and each group's entries come from getGroupItems. Rows are wired to click,
 * arrow and menu-delete listeners, which all act back on the same activity. An empty group still
 * shows one placeholder row.
 */
package cn.renrira.msearch.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.msearch.R;

final class HistoryExpandableAdapter extends BaseExpandableListAdapter{
    final HistoryActivity activity;
    HistoryExpandableAdapter(HistoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getGroupCount() {
        return activity.groupTitles.length;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // An empty group reports one child so that the placeholder row appears. For example, 0
        // items give a count of 1 and 3 items give 3.
        final int childCount = activity.getGroupItems(groupPosition).size();
        if(childCount == 0){
            return 1;
        }
        return childCount;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return activity.groupTitles[groupPosition];
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return activity.getGroupItems(groupPosition).get(childPosition);
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // The placeholder row in an empty group uses its position as its id. Real entries use the
        // id of their bean.
        if(activity.getGroupItems(groupPosition).size() == 0){
            return childPosition;
        }else{
            return activity.getGroupItems(groupPosition).get(childPosition).id;
        }
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
        ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_history_list_group, null);
        }
        TextView groupTv = (TextView) convertView.findViewById(R.id.history_item_group_title);
        // Each group title is a format string with the group's entry count filled in. For example,
        // a title containing %d shows 3 for a group of three entries.
        groupTv.setText(String.format(activity.groupTitles[groupPosition],
            activity.getGroupItems(groupPosition).size()));
        ImageView arrowImg = (ImageView)convertView.findViewById(R.id.imageview_arrow);
        if(isExpanded){
            arrowImg.setImageResource(R.drawable.arrow_up);
        }else{
            arrowImg.setImageResource(R.drawable.arrow_down);
        }
        return convertView;
    }

    @Override
    public final View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
        View convertView, ViewGroup parent) {
        // convertView is not reused. A fresh item row is inflated on every call, and it may be
        // replaced by the empty layout below.
        convertView = LayoutInflater.from(activity).inflate(R.layout.history_list_item, null);
        TextView titleText = (TextView)convertView.findViewById(R.id.search_his_title);
        ImageView downImg = (ImageView)convertView.findViewById(R.id.arrow_down);
        TextView urlTv = (TextView)convertView.findViewById(R.id.search_his_url);
        // For an empty group, the placeholder layout replaces the item row and no listeners are
        // attached to it.
        if(activity.getGroupItems(groupPosition).size() == 0){
            convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_history_list_empty_item, null);
        }else{
            titleText.setText(activity.getGroupItems(groupPosition).get(childPosition).displayName);
            urlTv.setText(activity.getGroupItems(groupPosition).get(childPosition).url);
            // The menu's delete item acts on the activity's current selectedBean. The arrow,
            // through HistoryItemDeleteListener, first selects this row's entry and then asks.
            convertView.findViewById(R.id.popdown_menu_view).findViewById(R.id.item_delete).setOnClickListener(
                new HistoryDeleteListener(this));

            downImg.setOnClickListener(new HistoryItemDeleteListener(this, groupPosition, childPosition));
            // Tapping the row itself opens its URL in the browser.
            convertView.setOnClickListener(new HistoryItemClickListener(this, groupPosition, childPosition));
        }
        return convertView;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are never selectable; taps are handled by the click listener set on each row.
        return false;
    }
}
