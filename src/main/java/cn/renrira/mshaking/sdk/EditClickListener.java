/*
 * Toggles the list's delete mode from the edit button. Leaving the mode hides the delete bar and
 * resets the icon. Entering it shows the bar only when there are images; with none, a toast says
 * there is nothing to delete.
 */
package cn.renrira.mshaking.sdk;

import android.view.View;

final class EditClickListener implements View.OnClickListener {
    final ShakingLocalListActivity listActivity;

    EditClickListener(ShakingLocalListActivity activity) {
        this.listActivity = activity;
    }

    public final void onClick(View view) {
        if (this.listActivity.deleteMode) {
            // Ask the render tick to refresh the list once delete mode ends.
            this.listActivity.needRefresh = true;
            this.listActivity.deleteBar.setVisibility(View.INVISIBLE);
            this.listActivity.setDeleteMode(false);
            this.listActivity.deleteIcon.setImageResource(DrawableIds.s_local_delete_img_normal);
            // notifyDataSetChanged makes getView redraw each row with or without its checkbox
            // according to the new mode.
            this.listActivity.adapter.notifyDataSetChanged();
        } else if ((this.listActivity.images != null) && (this.listActivity.images.size() != 0)) {
            this.listActivity.deleteBar.setVisibility(View.VISIBLE);
            this.listActivity.setDeleteMode(true);
            this.listActivity.deleteIcon.setImageResource(DrawableIds.s_local_delete_img_pressed);
            this.listActivity.adapter.notifyDataSetChanged();
        } else {
            this.listActivity.showToast(StringIds.s_local_list_nopic_to_delete);
        }
    }
}
