/*
 * A long press on a row, when the list is not in delete mode, enters delete mode with that row
 * already checked.
 */
package cn.renrira.mshaking.sdk;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
    final LocalImageAdapter adapter;

    ItemLongClickListener(LocalImageAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean onLongClick(View view) {
        if (!this.adapter.listActivity.deleteMode) {
            this.adapter.listActivity.deleteBar.setVisibility(View.VISIBLE);
            this.adapter.listActivity.setDeleteMode(true);
            this.adapter.listActivity.deleteIcon
                    .setImageResource(DrawableIds.s_local_delete_img_pressed);
            // itemCheckBoxes maps the row view to its checkbox; LocalImageAdapter fills it when it
            // inflates the row.
            this.adapter.listActivity.itemCheckBoxes.get(view).setChecked(true);
            this.adapter.listActivity.setDeleteEnabled(true);
            ListViewHolder holder = (ListViewHolder) view.getTag();
            this.adapter.listActivity.images.get(holder.position).bCheck = true;
            this.adapter.listActivity.checkedCount++;
            this.adapter.listActivity.adapter.notifyDataSetChanged();
        }
        // Returning false leaves the long press unconsumed, so the row's normal click can still be
        // delivered when the finger lifts.
        return false;
    }
}
