/*
 * Deletes every image whose bCheck flag is set, then reloads the list from the image store, leaves
 * delete mode and shows the empty hint if nothing remains.
 */
package cn.renrira.mshaking.sdk;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    final ShakingLocalListActivity listActivity;

    DeleteClickListener(ShakingLocalListActivity activity) {
        this.listActivity = activity;
    }

    public final void onClick(View view) {
        // Used as a flag: it becomes 1 once any image has been removed.
        int deleted = 0;
        for (int j = 0; j < this.listActivity.images.size(); j++) {
            if (this.listActivity.images.get(j).bCheck) {
                this.listActivity.deleteImage(j);
                deleted = 1;
            }
        }
        // Set even when nothing was deleted, so the next render tick in ListTickCallback refreshes
        // the list.
        this.listActivity.needRefresh = true;
        if (deleted != 0) {
            // Reload from the store so the adapter is notified with the remaining items rather
            // than the pre-deletion list.
            this.listActivity.images = this.listActivity.imageStore.getImages();
            this.listActivity.deleteBar.setVisibility(View.INVISIBLE);
            this.listActivity.setDeleteMode(false);
            this.listActivity.deleteIcon.setImageResource(DrawableIds.s_local_delete_img_normal);
            this.listActivity.adapter.notifyDataSetChanged();
            if (deleted != 0) {
                this.listActivity.showToast(StringIds.s_delete_pic);
                // The empty placeholder and hint appear only when the reloaded list exists and has
                // no items.
                if ((this.listActivity.images != null) && (this.listActivity.images.size() == 0)) {
                    this.listActivity.emptyView.setVisibility(View.VISIBLE);
                    this.listActivity.emptyHint.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
