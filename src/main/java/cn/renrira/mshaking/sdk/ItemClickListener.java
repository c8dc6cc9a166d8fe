/*
 * Opens ShakingLocalActivity for a tapped row and passes the row's fudu value, the whole image
 * list and the row position as intent extras.
 */
package cn.renrira.mshaking.sdk;

import android.content.Intent;
import android.view.View;

import cn.renrira.msearchpublic.util.Logger;

final class ItemClickListener implements View.OnClickListener {
    final LocalImageAdapter adapter;
    /**
     * The position captured when the adapter bound the row; the adapter creates a new listener on
     * every bind.
     */
    final int position;

    ItemClickListener(LocalImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        // ignore clicks within one second of the previous one
        if (now - this.adapter.listActivity.lastClickTime >= 1000L) {
            // Guards against a list that has shrunk since the row was bound; the click time is
            // recorded only when the tap is accepted.
            if (this.position < this.adapter.listActivity.images.size()) {
                this.adapter.listActivity.lastClickTime = now;
                ListViewHolder holder = (ListViewHolder) view.getTag();
                try {
                    Intent intent = new Intent(this.adapter.listActivity, ShakingLocalActivity.class);
                    intent.putExtra("fudu",
                            (this.adapter.listActivity.images
                                    .get(this.position)).getfudu());
                    intent.putExtra("images", this.adapter.listActivity.images);
                    // The position extra comes from the view holder, which the adapter updates on
                    // each bind, while fudu is read with this listener's position.
                    intent.putExtra("position", holder.position);
                    this.adapter.listActivity.startLocalActivity(intent);
                } catch (IndexOutOfBoundsException e) {
                    Logger.logError((Throwable) e);
                }
            }
        }
    }
}
